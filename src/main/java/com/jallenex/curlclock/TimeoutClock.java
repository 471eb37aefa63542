/*
 * Sets up a magenta timeout clock with a close button and no timeout, color or set-time buttons,
 * starting at Times.TIMEOUT.
 */
package com.jallenex.curlclock;

import android.graphics.Color;

class TimeoutClock extends Clock {

    TimeoutClock() {
        super(Color.MAGENTA);
        showTimeouts = false;
        showColorButton = false;
        showCloseButton = true;
        showSetTimeButton = false;
        startTime = Times.TIMEOUT;
    }
}
