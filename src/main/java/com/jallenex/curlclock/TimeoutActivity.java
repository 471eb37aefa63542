package com.jallenex.curlclock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TimeoutActivity extends AppCompatActivity implements OnClockActionListener {

    /**
     * Toggles between STOPPED and STARTED on each play/pause action; it starts from the clock's
     * own state.
     */
    private int playState = PlayState.STOPPED;
    private Clock clock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeout);

        // After the activity is (re-)loaded, the timeout clock fragment views are not linked to
        // the timeoutClock object.  So, the clock needs to be reset when the activity is loaded.
        clock = MainActivity.getTimeoutClock();
        if (clock != null) {
            // A clock still running from before the activity was recreated is paused by the next tap.
            playState = clock.getPlayState() == PlayState.STARTED ? PlayState.STARTED : PlayState.STOPPED;

            TimeoutClockFragment fragment = (TimeoutClockFragment) getFragmentManager().findFragmentById(R.id.timeoutClock);
            if (fragment != null) {
                fragment.setClockActionListener(this);
                fragment.setClock(clock);
            }
        }
    }

    @Override
    public void onClockAction(ClockFragment fragment, ClockAction clockAction) {

        switch (clockAction.getAction()) {
            case ClockAction.ACTION_CLOSE:
                finish();
                break;
            case ClockAction.ACTION_PLAY_PAUSE:
                // Kept locally and pushed to the clock each time; onCreate takes it from the clock.
                if (playState == PlayState.STOPPED) {
                    playState = PlayState.STARTED;
                } else {
                    playState = PlayState.STOPPED;
                }
                if (clock != null) {
                    clock.setPlayState(playState);
                }
                break;
            default:
                break;
        }
    }
}
