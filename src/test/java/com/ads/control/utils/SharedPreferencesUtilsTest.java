/*
 * Checks that getString with no default gives null for an absent key, and that a language written
 * through SharedPreferencesUtilsClock is read back by SharedPreferencesUtils, so both use the same
 * store for KEY_LANGUAGE.
 */
package com.ads.control.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import com.cyvatra.wallpaper.clockwallpaper.utils.SharedPreferencesUtilsClock;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SharedPreferencesUtilsTest {

    @Test
    public void absentStringIsNullAndLanguageIsSharedWithTheClockPrefs() {
        assertNull(SharedPreferencesUtils.getString("current_date"));
        SharedPreferencesUtilsClock.setString("KEY_LANGUAGE", "fr");
        assertEquals("fr", SharedPreferencesUtils.getString("KEY_LANGUAGE", ""));
    }
}
