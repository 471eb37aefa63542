package com.jallenex.curlclock;

/**
 * The ClockFragment of the timeout screen, which TimeoutActivity's layout creates.
 */
public class TimeoutClockFragment extends ClockFragment {
}
