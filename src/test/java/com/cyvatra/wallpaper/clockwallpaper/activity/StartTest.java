/*
 * Robolectric tests of the launch path. With the first run marked done and a saved language, the
 * app is expected to reach MainActivity in that locale. On a fresh start it should stop at the
 * language screen, whose chosen row is stored and applied by the first guide screen. Opened again
 * after the first run, the language screen shows a back button, and its next button leads back to
 * the splash. Every test drives the app through AppDriver and presets or reads values through the
 * two SharedPreferences helpers.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.utils.SharedPreferencesUtils;
import com.cyvatra.wallpaper.clockwallpaper.AppDriver;
import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.utils.SharedPreferencesUtilsClock;

import org.junit.Test;
import org.junit.runner.RunWith;

/** App start and the language screen. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void laterRunGoesFromSplashToMainInTheSavedLanguage() throws Exception {
        // With show_first set, the test expects the splash to skip the language screen and the
        // guide.
        SharedPreferencesUtilsClock.setBoolean("show_first", true);
        SharedPreferencesUtilsClock.setString("KEY_LANGUAGE", "de");
        AppDriver.launch();
        Activity main = AppDriver.runUntil(MainActivity.class, 15000);
        assertEquals(MainActivity.class, main.getClass());
        // The main screen's resources must use the saved "de" locale, not the device default.
        assertEquals("de", main.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void chosenLanguageIsSavedAndAppliedOnTheGuide() throws Exception {
        // Nothing is preset, so a fresh run is expected to stop at LanguageActivity.
        AppDriver.launch();
        Activity language = AppDriver.runUntil(LanguageActivity.class, 15000);
        RecyclerView list = language.findViewById(R.id.language_recycler_view);
        // A RecyclerView's children are only the rows it has laid out, so this checks the visible
        // flags, not every language.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNotNull("flag of row " + i, ((ImageView) list.getChildAt(i).findViewById(R.id.iv_language)).getDrawable());
        }
        // The test relies on the list order putting this language at index 2.
        list.getChildAt(2).findViewById(R.id.rl_1).performClick(); // Français
        Activity guide = AppDriver.tap("rl_next_full");
        assertEquals(GuideLineActivity1.class, guide.getClass());
        // The choice is read back through the ads library's SharedPreferencesUtils, not through
        // the clock helper the other tests write to.
        assertEquals("fr", SharedPreferencesUtils.getString("KEY_LANGUAGE"));
        // The guide must already show the new locale, without a restart in between.
        assertEquals("fr", guide.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void languageChangedAfterFirstRunRestartsFromSplash() throws Exception {
        SharedPreferencesUtilsClock.setBoolean("show_first", true);
        SharedPreferencesUtilsClock.setString("KEY_LANGUAGE", "en");
        // Opens LanguageActivity directly, as from inside the app, and not through the splash.
        Activity language = AppDriver.start(new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), LanguageActivity.class));
        assertEquals(View.VISIBLE, language.findViewById(R.id.back).getVisibility());
        // After the first run, next goes to SplashActivity instead of the guide.
        assertEquals(SplashActivity.class, AppDriver.tap("rl_next_full").getClass());
    }
}
