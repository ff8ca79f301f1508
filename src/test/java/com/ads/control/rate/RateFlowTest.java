/*
 * Drives the rate prompt that back on the main screen opens. Each test starts MainActivity alone
 * on an empty stack, so back there both shows the prompt and, once it is handled, ends the app.
 * Three stars lead to a feedback mail and then an exit dialog; five stars open the store page and
 * clear show_rate; offline, back finishes with no dialog at all.
 */
package com.ads.control.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.RatingBar;

import com.ads.control.R;
import com.ads.control.utils.SharedPreferencesUtils;
import com.cyvatra.wallpaper.clockwallpaper.AppDriver;
import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import com.cyvatra.wallpaper.clockwallpaper.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rate flow as back on the main screen starts it. */
@RunWith(AppTestRunner.class)
public class RateFlowTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void mainScreen() throws Exception {
        AppDriver.startServer();
        // startFresh leaves nothing below MainActivity, so finishing it empties the stack and
        // current() turns null.
        AppDriver.startFresh(new Intent(app, MainActivity.class));
        AppDriver.run(1000);
    }

    /**
     * The first back must show the rate dialog. The helper sets the stars, taps rate, and runs
     * long enough for the intents that follow to settle.
     */
    private static void rate(int stars) throws Exception {
        AppDriver.back();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogRataNew && dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.rtb)).setRating(stars);
        dialog.findViewById(R.id.btnRate).performClick();
        AppDriver.run(1000);
    }

    @Test
    public void fewStarsSendFeedbackMailThenBackOffersExit() throws Exception {
        rate(3);
        // The mail intent names no component, so AppDriver queues it as an outside intent instead
        // of starting it.
        Intent mail = AppDriver.nextOutsideIntent();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
        AppDriver.back();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof DialogExitNew && exit.isShowing());
        exit.findViewById(R.id.btn_exit).performClick();
        // run returns the top activity, and null means the app's last screen has finished.
        assertNull(AppDriver.run(500));
    }

    /** Five stars start the review flow; where it cannot run, the store page opens instead. */
    @Test
    public void fiveStarsWithoutReviewServiceOpenTheStorePage() throws Exception {
        rate(5);
        assertEquals("market://details?id=" + app.getPackageName(), AppDriver.nextOutsideIntent().getDataString());
        // After a rating, show_rate reads false.
        assertFalse(SharedPreferencesUtils.getBoolean("show_rate", false));
    }

    @Test
    public void offlineBackFinishesWithoutDialog() throws Exception {
        // A null active network makes the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppDriver.back();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(AppDriver.current());
    }
}
