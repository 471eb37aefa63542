/*
 * A TimeoutClock whose start time is set to Times.MID_GAME_BREAK minutes.
 */
package com.jallenex.curlclock;

class BreakClock extends TimeoutClock {
    BreakClock(){
        startTime = Times.MID_GAME_BREAK;
    }
}
