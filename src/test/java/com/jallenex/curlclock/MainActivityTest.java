/*
 * Robolectric tests that drive MainActivity by tapping views and reading back what the two team
 * clocks show. Each test starts from a freshly set-up activity and moves time forward by idling
 * the main looper, so clock ticks happen only inside idle. Helpers open the colour dialog,
 * round-trip the time chooser and follow the intent into TimeoutActivity. Tests check turn
 * handover, colours and their persistence, game length, timeouts, breaks and behaviour after
 * recreation.
 */
package com.jallenex.curlclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both clocks hold children with the same ids, so these container ids scope every child
     * lookup.
     */
    private static final int ONE = R.id.teamOneClock;
    private static final int TWO = R.id.teamTwoClock;

    /**
     * Kept so a test can call recreate() and then fetch the replacement activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * Advances the paused main looper's clock, running every task due within that span; clock
     * displays change only here.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private View view(int clock, int id) {
        return main.findViewById(clock).findViewById(id);
    }

    private String text(int clock, int id) {
        return ((TextView) view(clock, id)).getText().toString();
    }

    /**
     * Casting to ColorDrawable fails the test if the background is not a plain colour; the time
     * and the timeouts label must share one text colour.
     */
    private void assertColors(int clock, int background, int text) {
        assertEquals(background, ((ColorDrawable) view(clock, R.id.clockBackground).getBackground()).getColor());
        assertEquals(text, ((TextView) view(clock, R.id.timeText)).getCurrentTextColor());
        assertEquals(text, ((TextView) view(clock, R.id.timeoutsLabel)).getCurrentTextColor());
    }

    /**
     * The dialog is returned so callers can check its title and whether it closed.
     */
    private Dialog chooseColor(int clock, int button) {
        view(clock, R.id.colorButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        return dialog;
    }

    /**
     * Always opens the chooser from clock ONE; buttons are pressed before the text is typed, so a
     * test can check that typed minutes override a button. The chooser is returned so callers can
     * read its result code.
     */
    private TimeChooserActivity chooseTime(String typed, int... buttons) {
        view(ONE, R.id.timeButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        TimeChooserActivity chooser = Robolectric.buildActivity(TimeChooserActivity.class, intent).setup().get();
        for (int button : buttons) {
            chooser.findViewById(button).performClick();
        }
        ((EditText) chooser.findViewById(R.id.custom_time)).setText(typed);
        chooser.findViewById(R.id.ok_button).performClick();
        // Passing back the same intent lets the shadow match the earlier startActivityForResult
        // request and deliver the chooser's code and data.
        shadowOf(main).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        return chooser;
    }

    /**
     * Fails unless the next started activity is TimeoutActivity, then builds that screen from the
     * same intent.
     */
    private View timeoutClock() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TimeoutActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TimeoutActivity.class, intent).setup().get().findViewById(R.id.timeoutClock);
    }

    @Test
    public void startShowsBothClocksInTheirColours() {
        assertEquals("32:00", text(ONE, R.id.timeText));
        assertEquals("32:00", text(TWO, R.id.timeText));
        assertColors(ONE, Color.RED, Color.WHITE);
        assertColors(TWO, Color.YELLOW, Color.BLACK);
        assertEquals("0", text(ONE, R.id.timeoutsValue));
        assertEquals(View.VISIBLE, main.findViewById(R.id.breakButton).getVisibility());
    }

    @Test
    public void tapsHandTheTurnOverAndPauseTheRunningClock() {
        // Tapping ONE's background starts ONE; 3 s later it reads 31:57 while TWO stays at 32:00.
        view(ONE, R.id.clockBackground).performClick();
        idle(3);
        assertEquals("31:57", text(ONE, R.id.timeText));
        assertEquals("32:00", text(TWO, R.id.timeText));

        // Tapping TWO's text freezes ONE at 31:57 and runs TWO, so 2 s later TWO reads 31:58.
        view(TWO, R.id.timeText).performClick();
        idle(2);
        assertEquals("31:57", text(ONE, R.id.timeText));
        assertEquals("31:58", text(TWO, R.id.timeText));

        // A second tap on the running clock pauses it: 5 s pass and it still reads 31:58. A tap on
        // its background then resumes it, reaching 31:57 after 1 s.
        view(TWO, R.id.timeText).performClick();
        idle(5);
        assertEquals("31:58", text(TWO, R.id.timeText));

        view(TWO, R.id.clockBackground).performClick();
        idle(1);
        assertEquals("31:57", text(TWO, R.id.timeText));
    }

    @Test
    public void colourChoiceStopsTheClockSetsReadableTextAndIsSaved() {
        // TWO is started first, so its unchanged 32:00 after 3 s shows that picking a colour
        // stopped it.
        view(TWO, R.id.timeText).performClick();
        Dialog dialog = chooseColor(TWO, R.id.blueButton);
        idle(3);
        assertEquals("32:00", text(TWO, R.id.timeText));
        assertEquals(main.getString(R.string.color), shadowOf(dialog).getTitle());
        assertFalse(dialog.isShowing());
        assertColors(TWO, Color.BLUE, Color.WHITE);

        // Each row holds the button, the expected background and the expected text colour; light
        // backgrounds get black text.
        int[][] choices = {{R.id.redButton, Color.RED, Color.WHITE}, {R.id.blackButton, Color.BLACK, Color.WHITE},
                {R.id.yellowButton, Color.YELLOW, Color.BLACK}, {R.id.greenButton, Color.GREEN, Color.BLACK},
                {R.id.whiteButton, Color.WHITE, Color.BLACK}};
        for (int[] choice : choices) {
            chooseColor(ONE, choice[0]);
            assertColors(ONE, choice[1], choice[2]);
        }

        // A brand-new activity with no saved state still shows the last choices, so they are
        // stored outside the activity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertColors(ONE, Color.WHITE, Color.BLACK);
        assertColors(TWO, Color.BLUE, Color.WHITE);
    }

    @Test
    public void chosenGameLengthResetsTheClock() {
        // ONE ran 3 s before the wheelchair length was chosen, yet it reads 38:00 three seconds
        // later: the clock was reset and left stopped.
        view(ONE, R.id.clockBackground).performClick();
        idle(3);
        chooseTime("", R.id.wheelchair_button);
        idle(3);
        assertEquals("38:00", text(ONE, R.id.timeText));

        // A new process after the chooser opened holds no clock to set, and the result is dropped.
        view(ONE, R.id.timeButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        MainActivity.setTimeChooserClock(null);
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra(TimeChooserActivity.TIME, 22));
        assertEquals("38:00", text(ONE, R.id.timeText));
    }

    @Test
    public void typedMinutesWinAndNothingChosenCancels() {
        // The typed 25 wins over the ten-ends button.
        chooseTime("25", R.id.ten_ends_button);
        assertEquals("25:00", text(ONE, R.id.timeText));

        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooseTime("")).getResultCode());
        // This value is larger than an int can hold; like the empty entry, it gives
        // RESULT_CANCELED and leaves 25:00.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooseTime("99999999999")).getResultCode());
        assertEquals("25:00", text(ONE, R.id.timeText));
    }

    @Test
    public void timeoutIsCountedAndItsClockRunsAndCloses() {
        // The timeout tap both raises the count to 1 and starts TimeoutActivity.
        view(ONE, R.id.timeoutButton).performClick();
        assertEquals("1", text(ONE, R.id.timeoutsValue));

        View clock = timeoutClock();
        assertEquals("01:00", ((TextView) clock.findViewById(R.id.timeText)).getText().toString());
        assertEquals(Color.MAGENTA, ((ColorDrawable) clock.getBackground()).getColor());
        assertEquals(View.VISIBLE, clock.findViewById(R.id.closeButton).getVisibility());
        assertEquals(View.INVISIBLE, clock.findViewById(R.id.colorButton).getVisibility());
        assertEquals(View.INVISIBLE, clock.findViewById(R.id.timeButton).getVisibility());
        assertEquals(View.INVISIBLE, clock.findViewById(R.id.timeoutButton).getVisibility());

        // The first tap runs the clock for 2 s and the second pauses it, so the idle that follows
        // does not move it past 00:58.
        clock.performClick();
        idle(2);
        clock.performClick();
        idle(2);
        assertEquals("00:58", ((TextView) clock.findViewById(R.id.timeText)).getText().toString());

        clock.findViewById(R.id.closeButton).performClick();
        assertTrue(((Activity) clock.getContext()).isFinishing());
    }

    @Test
    public void breakClockCountsDownFromFiveMinutes() {
        main.findViewById(R.id.breakButton).performClick();
        View clock = timeoutClock();
        assertEquals("05:00", ((TextView) clock.findViewById(R.id.timeText)).getText().toString());
        clock.performClick();
        idle(1);
        assertEquals("04:59", ((TextView) clock.findViewById(R.id.timeText)).getText().toString());
    }

    @Test
    public void afterATurnTapsReachTheNewActivity() {
        // After 60 s ONE reads 31:00 and is still running when the activity is recreated.
        view(ONE, R.id.clockBackground).performClick();
        idle(60);
        controller.recreate();
        main = controller.get();

        // The tap reaches the replacement activity's clock and pauses it, so 31:00 holds through 5
        // s.
        view(ONE, R.id.timeText).performClick();
        idle(5);
        assertEquals("31:00", text(ONE, R.id.timeText));

        chooseColor(ONE, R.id.greenButton);
        // The dialog's base context must be the new activity, not the destroyed one.
        assertSame(main, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void timeoutScreenPausesOnFirstTapAfterATurn() {
        main.findViewById(R.id.breakButton).performClick();
        ActivityController<TimeoutActivity> timeout = Robolectric.buildActivity(TimeoutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        timeout.get().findViewById(R.id.timeoutClock).performClick();
        // 10 s takes the break clock to 04:50; after recreation the first tap pauses it, so 04:50
        // holds.
        idle(10);
        View clock = timeout.recreate().get().findViewById(R.id.timeoutClock);
        clock.performClick();
        idle(5);
        assertEquals("04:50", ((TextView) clock.findViewById(R.id.timeText)).getText().toString());
    }
}
