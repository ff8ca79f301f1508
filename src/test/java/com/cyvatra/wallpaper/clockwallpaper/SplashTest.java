/*
 * Launches the app as on a first run and follows it through the splash to the language screen,
 * within the 15000 limit given to AppDriver.runUntil. It then reads back the crash-collection flag
 * that App.onCreate stored in the Crashlytics preferences file, which defaults to false when
 * absent.
 */
package com.cyvatra.wallpaper.clockwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvatra.wallpaper.clockwallpaper.activity.LanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SplashTest {

    @Test
    public void firstRunLeadsFromSplashToLanguageScreen() throws Exception {
        AppDriver.launch();
        // runUntil returns the activity it stopped on, so comparing its class checks which screen
        // was reached, not only that one was.
        assertEquals(LanguageActivity.class, AppDriver.runUntil(LanguageActivity.class, 15000).getClass());
        // App.onCreate turned crash data collection on and kept the setting
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE)
                .getBoolean("firebase_crashlytics_collection_enabled", false));
    }
}
