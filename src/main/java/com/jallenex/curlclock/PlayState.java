package com.jallenex.curlclock;

// States of a Clock: Started and Stopped
class PlayState {
    private PlayState() {
    }

    /**
     * Any other value, including the 0 a new Clock starts with, is treated as not started.
     */
    static final int STARTED = 1;
    static final int STOPPED = 2;
}
