package com.jallenex.curlclock;

// This listener is for when a clock and which button were clicked.
// List of Button clicks:
//  Color
//  Time
//  Timeout
//  Close
//  Background/Time Text (Start/Stop)
// This will propagate to the MainActivity
interface OnClockActionListener {
    /**
     * Called for every click on a ClockFragment, together with the fragment that was clicked.
     */
    void onClockAction(ClockFragment who, ClockAction clockAction);
}
