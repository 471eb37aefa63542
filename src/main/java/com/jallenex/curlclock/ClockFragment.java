package com.jallenex.curlclock;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows one Clock and forwards its clicks as ClockAction values. It also acts as that clock's
 * property listener, which keeps the view in step with the model.
 */
public class ClockFragment extends Fragment implements View.OnClickListener, OnClockPropertyChangedListener {
    private Clock clock;
    private View view;
    private OnClockActionListener clockActionListener;

    public Clock getClock() {
        return clock;
    }

    // Sets the Clock, the ClockPropertyChangedListener, sets up the timer, and sets the current UI
    public void setClock(Clock clock) {
        // The listener must be attached before setupTimer so that its TIME_REMAINING update
        // reaches this fragment.
        this.clock = clock;
        this.clock.setClockPropertyChangedListener(this);
        this.clock.setupTimer();

        // This does nothing when the view is not yet inflated; onActivityCreated repeats it once
        // the view exists.
        setUIFromClockProperties();
    }

    public void setClockActionListener(OnClockActionListener listener) {
        this.clockActionListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment survives activity recreation, which keeps its Clock and running timer;
        // MainActivity finds it again by tag.
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_clock, container, false);

        // Set this as the listener
        FrameLayout clockBackground = view.findViewById(R.id.clockBackground);
        clockBackground.setOnClickListener(this);

        TextView timeText = view.findViewById(R.id.timeText);
        timeText.setOnClickListener(this);

        ImageButton closeButton = view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);

        ImageButton colorButton = view.findViewById(R.id.colorButton);
        colorButton.setOnClickListener(this);

        ImageButton timeoutButton = view.findViewById(R.id.timeoutButton);
        timeoutButton.setOnClickListener(this);

        ImageButton timeButton = view.findViewById(R.id.timeButton);
        timeButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setUIFromClockProperties();
    }

    // Invoked when a button is clicked on a Clock View
    @Override
    public void onClick(View v) {
        // Stays -1 if the clicked id matches no case, and that -1 is still sent to the listener.
        int action = -1;

        switch (v.getId()) {
            case R.id.clockBackground:
            case R.id.teamOneClock:
            case R.id.teamTwoClock:
            case R.id.timeoutClock:
            case R.id.timeText:
                action = ClockAction.ACTION_PLAY_PAUSE;
                break;

            case R.id.closeButton:
                action = ClockAction.ACTION_CLOSE;
                break;

            case R.id.colorButton:
                action = ClockAction.ACTION_COLOR;
                break;

            case R.id.timeButton:
                action = ClockAction.ACTION_SET_TIME;
                break;

            case R.id.timeoutButton:
                action = ClockAction.ACTION_TIMEOUT;
                break;
        }

        if (clockActionListener != null) {
            ClockAction clockAction = new ClockAction(action);
            clockActionListener.onClockAction(this, clockAction);
        }
    }

    // Enables/disables the buttons of the Clock View, sets the clock's background color,
    // changes the text color, and the time in the view.
    public void setUIFromClockProperties() {
        // Until onCreateView has run the view is null, so updates are skipped rather than failing.
        if (view != null) {
            view.setBackgroundColor(clock.getColor());
            setupCloseButton();
            setupTimeoutButton();
            setupColorButton();
            setupTimeButton();
            changeTextColor();
            changeTime(clock.formatTime());
        }
    }

    // Used to update the string representation of this clock on the UI
    private void changeTime(String value) {
        if (view != null) {
            TextView timeText = view.findViewById(R.id.timeText);
            if (timeText != null) {
                timeText.setText(value);
            }
        }
    }

    // Shows the set-time button only if the clock allows it
    private void setupTimeButton() {
        ImageButton setTimeButton = view.findViewById(R.id.timeButton);
        if (setTimeButton != null) {
            if (clock.getShowSetTimeButton()) {
                setTimeButton.setVisibility(View.VISIBLE);
            } else {
                setTimeButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Shows the color button only if the clock allows it
    private void setupColorButton() {
        ImageButton colorButton = view.findViewById(R.id.colorButton);
        if (colorButton != null) {
            if (clock.getShowColorButton()) {
                colorButton.setVisibility(View.VISIBLE);
            } else {
                colorButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Shows the timeout button only if the clock allows it, and updates the timeout count
    private void setupTimeoutButton() {
        ImageButton timeoutButton = view.findViewById(R.id.timeoutButton);
        if (timeoutButton != null) {
            if (clock.getShowTimeouts()) {
                timeoutButton.setVisibility(View.VISIBLE);
            } else {
                timeoutButton.setVisibility(View.INVISIBLE);
            }
        }
        changeTimeout();
    }

    // Shows the close button only if the clock allows it
    private void setupCloseButton() {
        ImageButton closeButton = view.findViewById(R.id.closeButton);
        if (closeButton != null) {
            if (clock.getShowCloseButton()) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Handles changes in a property of the clock
    @Override
    public void onClockPropertyChanged(Clock.ClockProperty property, int value) {
        if (view != null) {
            if (property == Clock.ClockProperty.PLAY_STATE) {
                changePlayState(value);
            } else if (property == Clock.ClockProperty.COLOR) {
                view.setBackgroundColor(clock.getColor());
            } else if (property == Clock.ClockProperty.TEXT_COLOR) {
                changeTextColor();
            } else if (property == Clock.ClockProperty.TIME) {
                // A TIME value counts as minutes and is handed back to the clock as a new start
                // time.
                clock.setStartTime(value);
            } else if (property == Clock.ClockProperty.TIMEOUTS_USED) {
                changeTimeout();
            }
        }
    }

    @Override
    public void onClockPropertyChanged(Clock.ClockProperty property, String value) {
        if (view != null) {
            if (property == Clock.ClockProperty.TIME_REMAINING) {
                changeTime(value);
            }
        }
    }

    // Updates the TextView for the number of timeouts the team has used
    private void changeTimeout() {
        // No null check on view, so this must only be called after onCreateView.
        TextView timeoutsText = view.findViewById(R.id.timeoutsValue);
        if (timeoutsText != null) {
            timeoutsText.setText(String.format(Locale.getDefault(), "%d", clock.getTimeoutsUsed()));
        }
    }

    // Every time the background of the clock is changed, color will need to be changed accordingly so the
    // text is always readable.
    private void changeTextColor() {
        int textColor = clock.getTextColor();

        TextView timeText = view.findViewById(R.id.timeText);
        if (timeText != null) {
            timeText.setTextColor(textColor);
        }

        TextView timeoutLabel = view.findViewById(R.id.timeoutsLabel);
        if (timeoutLabel != null) {
            timeoutLabel.setTextColor(textColor);
        }

        TextView timeoutValue = view.findViewById(R.id.timeoutsValue);
        if (timeoutValue != null) {
            timeoutValue.setTextColor(textColor);
        }
    }

    // Used to call start or stop of the clock
    private void changePlayState(int value) {
            // Values other than STARTED or STOPPED are ignored.
            if (value == PlayState.STARTED) {
                clock.start();
            } else if (value == PlayState.STOPPED) {
                clock.stop();
            }
    }
}
