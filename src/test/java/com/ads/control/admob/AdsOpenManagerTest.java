/*
 * Checks the app-open ad. After launch the screens read splash, ad, language, and on a return the
 * ad shows again only once the gap since the last one has passed; that gap is reached by moving
 * timeShowOpenAds back 31000 ms. A process start seen before any activity is ignored, and
 * showAdIfAvailable with no ad left still reports show and success once the next ad loads. A
 * forced update dialog keeps the splash on top and opens the store.
 */
package com.ads.control.admob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.ads.control.AdsTesting;
import com.ads.control.R;
import com.cyvatra.wallpaper.clockwallpaper.AppDriver;
import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import com.cyvatra.wallpaper.clockwallpaper.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(AppTestRunner.class)
public class AdsOpenManagerTest {

    @Test
    public void openAdShowsOnSplashAndOnReturnOnceTheGapHasPassed() throws Exception {
        AdsTesting.startApp();
        assertEquals(Arrays.asList("SplashActivity", "AdApperActivity", "LanguageActivity"), AppDriver.screens());
        AppDriver.run(5000); // the next open ad loads
        // The return falls within the gap since the splash ad, so no second ad appears.
        AppDriver.leaveAndReturn(2000); // within inter_distance of the splash ad
        assertEquals(1, Collections.frequency(AppDriver.screens(), "AdApperActivity"));

        AdsOpenManager.getInstance().setTimeShowOpenAds(System.currentTimeMillis() - 31000);
        AppDriver.leaveAndReturn(2000);
        assertEquals(2, Collections.frequency(AppDriver.screens(), "AdApperActivity"));
        // When the second open ad closes, the language screen is back on top.
        assertTrue(AppDriver.run(2000) instanceof LanguageActivity);
    }

    @Test
    public void processStartBeforeAnyScreenIsRecordedIsIgnored() {
        // Called directly, with no activity started; after a second of main-looper time no current
        // activity has been recorded.
        AdsOpenManager.getInstance().onStart(ProcessLifecycleOwner.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(AdsOpenManager.getInstance().getCurrentActivity());
    }

    @Test
    public void showingWithNoAdLeftLoadsTheNextOne() throws Exception {
        AdsTesting.override("{\"admob_open\":\"\",\"applovin_open_ads\":\"\"}");
        Activity screen = AdsTesting.startApp(); // neither network had an open ad for the splash
        // An empty object drops the empty ids, so the defaults apply to the next load; the
        // listener then hears show and success but not failed.
        AdsTesting.override("{}");
        List<String> told = new ArrayList<>();
        AdsOpenManager.OnShowAdCompleteListener listener = new AdsOpenManager.OnShowAdCompleteListener() {
            @Override public void onShow() { told.add("show"); }
            @Override public void onSuccess() { told.add("success"); }
            @Override public void onFailed() { told.add("failed"); }
        };
        AdsOpenManager.getInstance().getAppOpenManager().showAdIfAvailable(screen, listener);
        AppDriver.run(3000);
        assertEquals(Arrays.asList("show", "success"), told);
    }

    @Test
    public void forcedUpdateDialogHoldsTheSplashAndOpensTheStore() throws Exception {
        // A required version above the app's own, with force_update set, makes the splash wait
        // behind the update dialog.
        AdsTesting.override("{\"force_update\":\"true\",\"version_update\":\"9.9\"}");
        AppDriver.startServer();
        AppDriver.launch();
        assertTrue(AppDriver.run(10000) instanceof SplashActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();
        // OK starts a store intent for the app's own package.
        assertEquals("market://details?id=com.cyvatra.wallpaper.clockwallpaper",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
