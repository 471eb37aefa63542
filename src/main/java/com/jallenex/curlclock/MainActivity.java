/*
 * Hosts the two team clocks in retained fragments and acts on the buttons those fragments report
 * through onClockAction. Play/pause presses go through playingClock, so starting one team clock
 * stops the other. The actual timer start or stop happens when setPlayState notifies the clock's
 * fragment. Color picks are saved to shared preferences, and onCreate reads them back as each
 * team's starting color. Set-time and timeout actions hand a clock to another activity through
 * synchronized static fields, and the chosen time comes back through onActivityResult.
 */
package com.jallenex.curlclock;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.Button;

public class MainActivity extends AppCompatActivity implements OnClockActionListener {
    /**
     * Fragment tags; each team setup looks up a retained fragment by its tag before deciding
     * whether to build a new one.
     */
    private static final String TEAM_ONE_CLOCK = "TEAM ONE CLOCK";
    private static final String TEAM_TWO_CLOCK = "TEAM TWO CLOCK";
    /**
     * Request code for the time chooser; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int TIME_CHOOSER = 100;

    /**
     * Static, so it outlives this activity instance while the process lives; it holds the clock
     * that the chooser's result will apply to.
     */
    private static Clock timeChooserClock;
    private int selectedColor;

    /**
     * The most recently created timeout or break clock; every timeout or break press replaces it
     * with a new one.
     */
    private static TimeoutClock timeoutClock;
    /**
     * The team clock that has the turn, running or paused. It is null until the first play/pause
     * press, and null again after recreation unless a clock was running.
     */
    private Clock playingClock;

    private Clock teamOneClock, teamTwoClock;

    /**
     * The static fields are read and written only through these accessors, which are synchronized
     * on the class.
     */
    static synchronized void setTimeChooserClock(Clock timeChooserClock) {
        MainActivity.timeChooserClock = timeChooserClock;
    }

    static synchronized void setTimeoutClock(TimeoutClock clock) {
        timeoutClock = clock;
    }

    static synchronized TimeoutClock getTimeoutClock() {
        return timeoutClock;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each team setup finds its fragment by tag, so after a configuration change the retained
        // fragment and its clock are reused instead of replaced.
        setupBreakClock();
        setupTeamOne();
        setupTeamTwo();
    }

    // Configures the break button
    private void setupBreakClock() {
        // The break button opens a break clock
        Button breakButton = this.findViewById(R.id.breakButton);
        breakButton.setOnClickListener((v) -> showBreakClock());
    }

    // Configures clock for team one
    private void setupTeamOne() {
        FragmentManager fragmentManager = this.getFragmentManager();
        ClockFragment teamOneClockFragment = (ClockFragment) fragmentManager.findFragmentByTag(TEAM_ONE_CLOCK);
        // Team one starts red unless the color chooser has saved a color under teamOneColor.
        int teamOneColor = this.getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE).getInt("teamOneColor", Color.RED);

        // No fragment yet, so build the clock and fragment. setClock registers the fragment as the
        // clock's listener and creates its timer at the full start time.
        if (teamOneClockFragment == null) {
            teamOneClock = new Clock(teamOneColor);
            teamOneClock.setTextColor(getTextColor(teamOneColor));
            teamOneClockFragment = new ClockFragment();
            teamOneClockFragment.setClockActionListener(this);
            teamOneClockFragment.setClock(teamOneClock);

            // The fragment has no view until the committed transaction inflates it, so setClock
            // draws nothing here; the fragment's onActivityCreated draws it later.
            fragmentManager.beginTransaction()
                    .add(R.id.teamOneClock, teamOneClockFragment, TEAM_ONE_CLOCK)
                    .commit();
        } else {
            // The fragment may have been retained from before
            teamOneClock = teamOneClockFragment.getClock();
            // A retained fragment that holds no clock gets a fresh one with the saved color.
            if (teamOneClock == null) {
                teamOneClock = new Clock(teamOneColor);
                teamOneClock.setTextColor(getTextColor(teamOneColor));
                teamOneClockFragment.setClock(teamOneClock);
            }

            // Attach the listeners again and redraw, because the retained fragment and clock would
            // otherwise keep pointing at the destroyed activity and a stale view. A running clock
            // keeps the turn.
            teamOneClockFragment.setClockActionListener(this);
            teamOneClock.setClockPropertyChangedListener(teamOneClockFragment);
            teamOneClockFragment.setUIFromClockProperties();
            // Only a running clock is restored as playingClock. A paused one leaves the field
            // null, so the next press picks the turn anew.
            if (teamOneClock.getPlayState() == PlayState.STARTED) {
                playingClock = teamOneClock;
            }
        }
    }

    // Configures team two's clock
    private void setupTeamTwo() {
        FragmentManager fragmentManager = this.getFragmentManager();
        ClockFragment teamTwoClockFragment = (ClockFragment) fragmentManager.findFragmentByTag(TEAM_TWO_CLOCK);
        // Team two mirrors team one, defaulting to yellow under the teamTwoColor key.
        int teamTwoColor = this.getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE).getInt("teamTwoColor", Color.YELLOW);

        if (teamTwoClockFragment == null) {
            teamTwoClock = new Clock(teamTwoColor);
            teamTwoClock.setTextColor(getTextColor(teamTwoColor));
            teamTwoClockFragment = new ClockFragment();
            teamTwoClockFragment.setClockActionListener(this);
            teamTwoClockFragment.setClock(teamTwoClock);

            fragmentManager.beginTransaction()
                    .add(R.id.teamTwoClock, teamTwoClockFragment, TEAM_TWO_CLOCK)
                    .commit();
        } else {
            // Same reuse path as team one: keep the retained clock, reattach the listeners,
            // redraw, and restore the turn if the clock is running.
            teamTwoClock = teamTwoClockFragment.getClock();
            if (teamTwoClock == null) {
                teamTwoClock = new Clock(teamTwoColor);
                teamTwoClock.setTextColor(getTextColor(teamTwoColor));
                teamTwoClockFragment.setClock(teamTwoClock);
            }

            teamTwoClockFragment.setClockActionListener(this);
            teamTwoClock.setClockPropertyChangedListener(teamTwoClockFragment);
            teamTwoClockFragment.setUIFromClockProperties();
            if (teamTwoClock.getPlayState() == PlayState.STARTED) {
                playingClock = teamTwoClock;
            }
        }
    }

    @Override
    public void onClockAction(ClockFragment fragment, ClockAction clockAction) {
        Clock whoClicked = fragment.getClock();
        int action = clockAction.getAction();

        // If the clock is running, change it to stopped before executing any later tasks
        if (whoClicked.getPlayState() == PlayState.STARTED && action != ClockAction.ACTION_PLAY_PAUSE) {
            this.togglePlayPause(whoClicked);
        }

        switch (action) {
            case ClockAction.ACTION_COLOR:
                this.showColorChooser(whoClicked);
                break;

            case ClockAction.ACTION_TIMEOUT:
                this.showTimeoutClock(whoClicked);
                break;

            case ClockAction.ACTION_SET_TIME:
                this.showTimeChooser(whoClicked);
                break;

            case ClockAction.ACTION_PLAY_PAUSE:
                this.togglePlayPause(whoClicked);
                break;
        }
    }

    // Used to toggle start/stop of a clock
    private void togglePlayPause(Clock whoClicked) {
        // If playing clock is not set yet, set it
        if (playingClock == null) {
            // First press ever: treat the other clock as having the turn, so the check below falls
            // through to togglePlayingClock and starts the clicked clock. Example: pressing team
            // two sets playingClock to team one; togglePlayingClock then stops team one, starts
            // team two and makes it the playing clock.
            if (whoClicked.equals(teamOneClock)) {
                playingClock = teamTwoClock;
            } else {
                playingClock = teamOneClock;
            }
        }

        // Pressing the clock that has the turn pauses or resumes it; pressing the other clock
        // hands the turn over.
        if (whoClicked.equals(playingClock)) {

            if (playingClock.getPlayState() == PlayState.STARTED) {
                playingClock.setPlayState(PlayState.STOPPED);
            } else {
                playingClock.setPlayState(PlayState.STARTED);
            }
        } else {
            this.togglePlayingClock();
        }
    }

    // Switches which clock is running, starts/stops the appropriate clocks
    private void togglePlayingClock() {
        // Both clocks are set explicitly, so exactly one ends in the STARTED play state after the
        // swap.
        if (playingClock.equals(teamOneClock)) {
            teamOneClock.setPlayState(PlayState.STOPPED);
            teamTwoClock.setPlayState(PlayState.STARTED);
            playingClock = teamTwoClock;
        } else {
            teamOneClock.setPlayState(PlayState.STARTED);
            teamTwoClock.setPlayState(PlayState.STOPPED);
            playingClock = teamOneClock;
        }
    }

    // Handles Color options
    private void showColorChooser(Clock clock) {
        // A new dialog is created for each press. The shared listener below serves all six color
        // buttons and dismisses the dialog.
        AppCompatDialog dialog = new AppCompatDialog(this);
        dialog.setContentView(R.layout.color_chooser);
        dialog.setTitle(R.string.color);

        View.OnClickListener clickListener = (v) -> {
            switch (v.getId()) {
                case R.id.redButton:
                    selectedColor = Color.RED;
                    break;

                case R.id.yellowButton:
                    selectedColor = Color.YELLOW;
                    break;

                case R.id.blueButton:
                    selectedColor = Color.BLUE;
                    break;

                case R.id.greenButton:
                    selectedColor = Color.GREEN;
                    break;

                case R.id.whiteButton:
                    selectedColor = Color.WHITE;
                    break;

                case R.id.blackButton:
                    selectedColor = Color.BLACK;
                    break;
            }

            // The choice is saved per team, so setupTeamOne and setupTeamTwo use it as the
            // starting color on the next onCreate.
            SharedPreferences.Editor preferencesEditor = this.getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE).edit();

            String setting = "";
            if (clock.equals(teamOneClock)) {
                setting = "teamOneColor";
            } else if (clock.equals(teamTwoClock)) {
                setting = "teamTwoColor";
            }

            preferencesEditor.putInt(setting, selectedColor);
            preferencesEditor.apply();

            // Text color is derived from the new background; for example, blue gives white text
            // and yellow gives black text.
            int textColor = getTextColor(selectedColor);

            clock.setTextColor(textColor);
            // Each setter notifies the clock's fragment, which repaints the text or background if
            // its view exists.
            clock.setColor(selectedColor);

            dialog.dismiss();
        };

        // Each button gets the listener only if the dialog layout has it, so a missing button is
        // skipped instead of throwing.
        Button redButton = dialog.findViewById(R.id.redButton);
        if (redButton != null) {
            redButton.setOnClickListener(clickListener);
        }

        Button yellowButton = dialog.findViewById(R.id.yellowButton);
        if (yellowButton != null) {
            yellowButton.setOnClickListener(clickListener);
        }

        Button blueButton = dialog.findViewById(R.id.blueButton);
        if (blueButton != null) {
            blueButton.setOnClickListener(clickListener);
        }

        Button greenButton = dialog.findViewById(R.id.greenButton);
        if (greenButton != null) {
            greenButton.setOnClickListener(clickListener);
        }

        Button whiteButton = dialog.findViewById(R.id.whiteButton);
        if (whiteButton != null) {
            whiteButton.setOnClickListener(clickListener);
        }

        Button blackButton = dialog.findViewById(R.id.blackButton);
        if (blackButton != null) {
            blackButton.setOnClickListener(clickListener);
        }

        dialog.show();
    }

    // Determines the most readable Text Color, for a particular Background Color
    private int getTextColor(int selectedColor) {
        // Default Black
        int textColor = Color.BLACK;

        // Any color not listed, such as a custom value, keeps the black default.
        switch (selectedColor) {
            case Color.RED:
            case Color.BLUE:
            case Color.BLACK:
            case Color.MAGENTA:
                textColor = Color.WHITE;
                break;

            case Color.YELLOW:
            case Color.GREEN:
            case Color.WHITE:
                textColor = Color.BLACK;
                break;
        }

        return textColor;
    }

    // Display the Time Chooser
    private void showTimeChooser(Clock whoClicked) {
        // Stored before launching so onActivityResult knows which clock the chosen time belongs
        // to.
        setTimeChooserClock(whoClicked);

        Intent timeChooserIntent = new Intent(this, TimeChooserActivity.class);
        // The chooser's result returns to onActivityResult with TIME_CHOOSER as its request code.
        startActivityForResult(timeChooserIntent, TIME_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser or a different request code leaves the clock untouched.
        if (requestCode == TIME_CHOOSER && resultCode == Activity.RESULT_OK) {
            // timeChooserClock is null when the process was restarted while the chooser was open.
            if (data != null && timeChooserClock != null) {
                // Make sure the clock is stopped before setting the new start time
                timeChooserClock.stop();

                // A result with no TIME extra becomes 0 minutes.
                int selectedTime = data.getIntExtra(TimeChooserActivity.TIME, 0);

                // setStartTime discards the remaining time and shows the full new duration. For
                // example, 8 minutes becomes 480000 ms, shown as 08:00, and the next start builds
                // its timer from that value.
                timeChooserClock.setStartTime(selectedTime);
            }
        }
    }

    // Display the Timeout Clock
    private void showTimeoutClock(Clock whoClicked) {
        // The count goes up before the timeout screen opens, and the clock's listener passes the
        // new count to its fragment for display.
        whoClicked.addTimeoutUsed();

        // A new TimeoutClock is built for every timeout instead of reusing an earlier clock.
        TimeoutClock newTimeoutClock = new TimeoutClock();
        newTimeoutClock.setTextColor(getTextColor(newTimeoutClock.getColor()));
        setTimeoutClock(newTimeoutClock);

        Intent intent = new Intent(this, TimeoutActivity.class);
        startActivity(intent);
    }

    // Display the Break Clock
    private void showBreakClock() {
        BreakClock breakClock = new BreakClock();
        // Break clocks open the same TimeoutActivity as timeouts; they differ only in start time,
        // and their text color is matched to their own color.
        breakClock.setTextColor(getTextColor(breakClock.getColor()));

        Intent intent = new Intent(this, TimeoutActivity.class);
        setTimeoutClock(breakClock);
        startActivity(intent);
    }
}
