/*
 * Holds the preset int time values; the private constructor prevents instantiation.
 */
package com.jallenex.curlclock;

class Times {
    static final int TIMEOUT = 1;
    static final int EIGHT_ENDS = 32;
    static final int MIXED_DOUBLES = 22;
    static final int WHEELCHAIR = 38;
    static final int TEN_ENDS = 40;
    static final int MID_GAME_BREAK = 5;

    private Times() {
    }
}
