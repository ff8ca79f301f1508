package com.ads.control.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.ads.control.AdsTesting;
import com.ads.control.R;
import com.cyvatra.wallpaper.clockwallpaper.AppDriver;
import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import com.cyvatra.wallpaper.clockwallpaper.activity.LanguageActivity;
import com.cyvatra.wallpaper.clockwallpaper.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(AppTestRunner.class)
public class AdsOpenManagerTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void openAdShowsOnSplashAndOnReturnOnceTheGapHasPassed() throws Exception {
        List<String> screens = AdsTesting.screens();
        AppDriver.launch();
        AppDriver.runUntil(LanguageActivity.class, 15000);
        assertEquals(Arrays.asList("SplashActivity", "AdApperActivity", "LanguageActivity"), screens);

        AppDriver.run(5000); // the next open ad loads
        AppDriver.leaveAndReturn(2000); // within inter_distance of the splash ad: none
        assertEquals(1, Collections.frequency(screens, "AdApperActivity"));

        AdsOpenManager.getInstance().setTimeShowOpenAds(System.currentTimeMillis() - 31000);
        AppDriver.leaveAndReturn(2000);
        AppDriver.run(2000);
        assertEquals(2, Collections.frequency(screens, "AdApperActivity"));
        assertTrue(AppDriver.current() instanceof LanguageActivity);
    }

    @Test
    public void forcedUpdateDialogHoldsTheSplashAndOpensTheStore() throws Exception {
        AdsTesting.override("{\"force_update\":\"true\",\"version_update\":\"9.9\"}");
        AppDriver.launch();
        AppDriver.run(10000);
        assertTrue(AppDriver.current() instanceof SplashActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("market://details?id=com.cyvatra.wallpaper.clockwallpaper",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
