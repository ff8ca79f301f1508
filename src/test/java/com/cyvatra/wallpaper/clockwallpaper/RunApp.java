/*
 * Launches the app and records what it shows. It follows the screens for 20 s of app time, carries
 * out each tap from the taps property with 4 s of following after each, then follows 10 s more and
 * saves the last screen again. follow decides when a screen has stayed on top long enough to save.
 * save numbers each new screen, writes its PNG and prints one line for it, using the shown and
 * screens fields that the two share.
 */
package com.cyvatra.wallpaper.clockwallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The run command's host (build/run-app.sh): starts the app from the manifest's launcher activity
 * through the real App, lets the splash run its course, and follows the app onto each screen it
 * opens, printing each one and saving a PNG of it under target/screens/. The system property
 * "taps" names views to tap one after another (allow / deny answer a system permission prompt).
 * Not a test of the suite: its name keeps it out of Surefire's default includes.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    private final File dir = new File("target/screens");
    private Activity shown;
    private int screens;

    @Test
    public void run() throws Exception {
        dir.mkdirs();
        AppDriver.startServer();
        AppDriver.launch();
        follow(20000);
        // The property is split on runs of whitespace. An empty one gives a single empty string,
        // which is skipped.
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("  tap " + tap);
            if (tap.equals("allow") || tap.equals("deny")) {
                AppDriver.answerPermissions(tap.equals("allow"));
            } else {
                AppDriver.tap(tap);
            }
            follow(4000);
        }
        follow(10000);
        // Saving the screen already shown keeps its number, so its PNG is overwritten.
        save(AppDriver.current()); // the last screen again, once its lists have loaded
    }

    /** Lets the app run; a screen is recorded once it has stayed on top for 1.5 s of app time. */
    private void follow(long millis) throws Exception {
        Activity top = null;
        long since = 0;
        for (long t = 0; t < millis; t += 100) {
            Activity now = AppDriver.run(100);
            // A new top resets the count. Each further unchanged step adds 100 ms, so the screen
            // is saved on its fifteenth step, and only once, since it is then the shown one.
            if (now != top) {
                top = now;
                since = 0;
            } else if ((since += 100) >= 1500 && top != shown && top != null) {
                save(top);
            }
        }
        // A screen that reached the top but stayed under 1.5 s when the time runs out is saved
        // anyway.
        if (top != shown && top != null) {
            save(top);
        }
    }

    private void save(Activity activity) throws Exception {
        boolean again = activity == shown;
        if (!again) {
            screens++;
        }
        shown = activity;
        String name = activity.getClass().getSimpleName();
        View decor = activity.getWindow().getDecorView();
        // Files take the form 03-MainActivity.png: the screen number, two digits wide, then the
        // activity's simple name.
        File file = new File(dir, String.format("%02d-%s.png", screens, name));
        // Each side is at least 1 px, since Bitmap.createBitmap rejects a zero width or height
        // from a decor view that has not laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (!again) {
            // The printed line also names any permissions the screen last asked for.
            ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
            System.out.println("Screen " + screens + ": " + name + "  (" + file + ")"
                    + (asked == null ? "" : "  asks for " + String.join(", ", asked.requestedPermissions)));
        }
    }
}
