package com.jallenex.curlclock;

// This will be used to update the ClockFragments
interface OnClockPropertyChangedListener {
    /**
     * The int form carries colors, play states, minutes and timeout counts. The String form below
     * carries the formatted remaining time.
     */
    void onClockPropertyChanged(Clock.ClockProperty property, int value);

    void onClockPropertyChanged(Clock.ClockProperty property, String value);
}
