/*
 * Sets up the stored state of a session in which ads were turned off after clicks, reruns the
 * application's onCreate, and checks whether minute_disable_admob has passed since the click time
 * recorded in admob_time_click. It also checks the preferences that a start writes.
 */
package com.ads.control;

import static com.ads.control.utils.SharedPreferencesUtils.*;
import static org.junit.Assert.*;

import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AdsApplicationTest {

    private static void restartWithAdsDisabledMinutesAgo(long minutes) {
        setInt("admob_total_click_per_session", 10);
        setBoolean("admob_disable_session", true);
        // The click time lies that many minutes back, at 60000 ms per minute; 10 gives 600000 ms.
        setLong("admob_time_click", System.currentTimeMillis() - minutes * 60000);
        // Runs onCreate again on the same application object, so the values stored above are read
        // as if on a restart.
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void startSetsPrefsAndClearsSessionClicksAfterMinuteDisableAdmob() throws Exception {
        // Values that the first start has already stored.
        assertEquals(4, getInt("font_setting_size", -1));
        assertTrue(isNightMode());
        AdsTesting.override("{\"minute_disable_admob\":\"30\"}"); // activated on an earlier run
        // 10 minutes is under the 30 set above, so the flag and the click count survive.
        restartWithAdsDisabledMinutesAgo(10);
        assertTrue(getBoolean("admob_disable_session"));
        assertEquals(10, getInt("admob_total_click_per_session"));
        // 31 minutes is past 30, so the restart clears both.
        restartWithAdsDisabledMinutesAgo(31);
        assertFalse(getBoolean("admob_disable_session"));
        assertEquals(0, getInt("admob_total_click_per_session"));
    }
}
