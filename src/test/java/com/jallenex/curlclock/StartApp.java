package com.jallenex.curlclock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher would, under Robolectric: MainActivity's window is saved to
 * target/curlclock.png and what the two clocks show is printed. Run it with
 * mvn -q test -Dtest=StartApp; its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        // The size comes from the layout that setup() ran, and createBitmap throws if either side
        // is 0.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/curlclock.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TextView teamOne = activity.findViewById(R.id.teamOneClock).findViewById(R.id.timeText);
        TextView teamTwo = activity.findViewById(R.id.teamTwoClock).findViewById(R.id.timeText);
        System.out.println("Team one: " + teamOne.getText() + "  Team two: " + teamTwo.getText());
        System.out.println("Window saved to target/curlclock.png");
    }
}
