package com.jallenex.curlclock;

class TimeoutClock extends Clock {

    TimeoutClock() {
        super(0xFFFF00FF);  // magenta
        showTimeouts = false;
        showColorButton = false;
        showCloseButton = true;
        showSetTimeButton = false;
        // With startTime 1 this clock begins from Times.TIMEOUT.
        startTime = 1;
    }
}
