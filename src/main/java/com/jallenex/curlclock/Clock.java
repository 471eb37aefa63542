package com.jallenex.curlclock;

import android.graphics.Color;
import android.os.CountDownTimer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Model of one countdown clock. It holds state and reports every change to a single listener,
 * which does all view updates and play-state handling.
 */
public class Clock {
    // Enum used to keep track of which property (of a Clock) has changed
    enum ClockProperty {PLAY_STATE, COLOR, TEXT_COLOR, TIME, TIME_REMAINING, TIMEOUTS_USED}

    private OnClockPropertyChangedListener clockPropertyChangedListener;
    private CountDownTimer timer;

    private int color;
    /**
     * Stays -1 until first computed from startTime; setStartTime resets it to -1 so the next
     * format or timer picks up the new duration.
     */
    private long timeRemaining = -1;    // -1: never used
    private int playState;
    private int timeoutsUsed;

    /**
     * Start time in minutes; 32 by default.
     */
    int startTime = 32;
    private int textColor = Color.BLACK;

    // Booleans determine which buttons will be shown for a clock
    boolean showColorButton = true;
    boolean showSetTimeButton = true;
    boolean showCloseButton = false;
    boolean showTimeouts = true;

    Clock(int color) {
        this.setColor(color);
    }

    void setClockPropertyChangedListener(OnClockPropertyChangedListener listener) {
        this.clockPropertyChangedListener = listener;
    }

    // Set the start time for the clock to the input value expressed in minutes,
    // and updates the clock view
    void setStartTime(int minutes) {
        startTime = minutes;
        // Resetting to -1 and dropping the timer discard any partly used time, so a new start time
        // always begins from the full duration.
        timeRemaining = -1;
        stop();

        // With no listener the change is still stored, but nothing on screen updates.
        if (clockPropertyChangedListener != null) {
            String timeRemainingFormatted = this.formatTime();
            clockPropertyChangedListener.onClockPropertyChanged(ClockProperty.TIME_REMAINING, timeRemainingFormatted);
        }
    }

    // Return the 'current' Color of the clock
    public int getColor() {
        return color;
    }

    // Set the color of the clock, update the view
    public void setColor(int color) {
        this.color = color;
        if (clockPropertyChangedListener != null) {
            clockPropertyChangedListener.onClockPropertyChanged(ClockProperty.COLOR, this.color);
        }
    }

    int getTextColor() {
        return this.textColor;
    }

    void setTextColor(int color) {
        this.textColor = color;
        if (clockPropertyChangedListener != null) {
            clockPropertyChangedListener.onClockPropertyChanged(ClockProperty.TEXT_COLOR, this.textColor);
        }
    }

    boolean getShowColorButton() {
        return showColorButton;
    }

    boolean getShowSetTimeButton() {
        return showSetTimeButton;
    }

    boolean getShowCloseButton() {
        return showCloseButton;
    }

    boolean getShowTimeouts() {
        return showTimeouts;
    }

    // The playState ("playstate") is based on the (in)activity of the clock's CountDownTimer
    // @see PlayState for constants returned
    int getPlayState() {
        return playState;
    }

    // Notifies the listener, which starts or stops the timer accordingly
    void setPlayState(int playState) {
        // Only the value is stored here. The listener decides whether to start or stop the timer,
        // so without a listener the timer never changes state.
        this.playState = playState;
        if (clockPropertyChangedListener != null) {
            clockPropertyChangedListener.onClockPropertyChanged(ClockProperty.PLAY_STATE, this.playState);
        }
    }

    // Add 1 to the timeoutsUsed variable, update the UI
    void addTimeoutUsed() {
        // No upper bound is applied; every call adds one.
        timeoutsUsed++;

        if (clockPropertyChangedListener != null) {
            clockPropertyChangedListener.onClockPropertyChanged(ClockProperty.TIMEOUTS_USED, this.timeoutsUsed);
        }
    }

    // Return the 'current' number of timeouts the team has used
    int getTimeoutsUsed() {
        return timeoutsUsed;
    }

    // Setup a CountDownTimer for this clock.
    // timeRemaining is configured: never started before, -1;
    // timeRemaining (in ms) which we use to count down the time
    void setupTimer() {
        // If there is no timer yet, create a new one
        if (timer == null) {
            // createTimer fills timeRemaining from startTime when it is still -1, so the check
            // below only matters if that order changes.
            createTimer();

            // Haven't used the timer yet, set timeRemaining to startTime
            if (timeRemaining == -1) {
                // Minutes to milliseconds in long arithmetic, e.g. 32 * 60 * 1000 = 1,920,000 ms.
                timeRemaining = startTime * 60L * 1000L;
            }

            // Notify of the change in the UI
            String timeRemainingFormatted = this.formatTime();
            if (clockPropertyChangedListener != null) {
                clockPropertyChangedListener.onClockPropertyChanged(ClockProperty.TIME_REMAINING, timeRemainingFormatted);
            }
        }
    }

    // Return the String representation of this clock
    String formatTime() {
        // This accessor can change state, because it fills timeRemaining on first use.
        if (timeRemaining == -1) {
            // Haven't used the timer yet, set timeRemaining to startTime
            timeRemaining = startTime * 60L * 1000L;
        }

        Date date = new Date(timeRemaining);
        // Only minutes and seconds are shown, so a duration of 60 minutes or more wraps, e.g. 75
        // minutes reads "15:00".
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.CANADA);
        // Format the duration, not a local wall-clock time
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }

    // Create the CountDownTimer used for the clock.
    // onTick(), set new timeRemaining and update UI,
    // onFinish(), update UI
    private void createTimer() {
        // Re-create the timer starting with the remaining time
        // timeRemaining is -1 until it has been computed from startTime
        if (timeRemaining == -1) {
            timeRemaining = startTime * 60L * 1000L;
        }

        // The CountDownTimer captures its duration when it is built. A stopped clock is rebuilt
        // from timeRemaining, which is how pausing keeps the elapsed time. Ticks come every 1000
        // ms.
        timer = new CountDownTimer(timeRemaining, 1000) {

            public void onTick(long millisUntilFinished) {
                timeRemaining = millisUntilFinished;
                String timeRemainingFormatted = formatTime();

                if (clockPropertyChangedListener != null) {
                    clockPropertyChangedListener.onClockPropertyChanged(ClockProperty.TIME_REMAINING, timeRemainingFormatted);
                }
            }

            public void onFinish() {
                timeRemaining = 0;
                if (clockPropertyChangedListener != null) {
                    // This text is passed as written and does not go through formatTime, so it
                    // reads "0:00" and not "00:00".
                    clockPropertyChangedListener.onClockPropertyChanged(ClockProperty.TIME_REMAINING, "0:00");
                }
            }
        };
    }

    // If there is no CountDownTimer, create the new one
    // Start the CountDownTimer
    void start() {
        if (timer == null) {
            createTimer();
        }
        // Calling start twice without stop restarts the same timer from the duration it was built
        // with.
        timer.start();
    }

    // Cancel the timer, and null the variable
    void stop() {
        if (timer != null) {
            timer.cancel();
        }

        // Dropping the timer forces start to build a new one from the current timeRemaining.
        timer = null;
    }
}
