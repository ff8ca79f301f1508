package com.ads.control.admob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.ads.control.AdsTesting;
import com.ads.control.R;
import com.cyvatra.wallpaper.clockwallpaper.AppDriver;
import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import com.cyvatra.wallpaper.clockwallpaper.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(AppTestRunner.class)
public class AdsOpenManagerTest {

    @Test
    public void openAdShowsOnSplashAndOnReturnOnceTheGapHasPassed() throws Exception {
        AdsTesting.startApp();
        assertEquals(Arrays.asList("SplashActivity", "AdApperActivity", "LanguageActivity"), AppDriver.screens());
        AppDriver.run(5000); // the next open ad loads
        AppDriver.leaveAndReturn(2000); // within inter_distance of the splash ad
        assertEquals(1, Collections.frequency(AppDriver.screens(), "AdApperActivity"));

        AdsOpenManager.getInstance().setTimeShowOpenAds(System.currentTimeMillis() - 31000);
        AppDriver.leaveAndReturn(2000);
        assertEquals(2, Collections.frequency(AppDriver.screens(), "AdApperActivity"));
        assertTrue(AppDriver.run(2000) instanceof LanguageActivity);
    }

    @Test
    public void forcedUpdateDialogHoldsTheSplashAndOpensTheStore() throws Exception {
        AdsTesting.override("{\"force_update\":\"true\",\"version_update\":\"9.9\"}");
        AppDriver.startServer();
        AppDriver.launch();
        assertTrue(AppDriver.run(10000) instanceof SplashActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("market://details?id=com.cyvatra.wallpaper.clockwallpaper",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
