package com.jallenex.curlclock;

// This class is used to capture which, if any, button has been clicked on a Clock View
class ClockAction {
    /**
     * One of the ACTION_ constants below, or -1 when no known view was clicked.
     */
    private final int action;

    static final int ACTION_COLOR = 0;
    static final int ACTION_TIMEOUT = 1;
    static final int ACTION_SET_TIME = 2;
    static final int ACTION_PLAY_PAUSE = 3;
    static final int ACTION_CLOSE = 4;

    int getAction() {
        return action;
    }

    ClockAction(int action) {
        this.action = action;
    }
}
