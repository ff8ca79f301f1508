/*
 * Checks Clock.checkFileExist against files in the app's private clock_wallpaper directory. It
 * must be true only while both background_12.png and face_4.png exist, for clock id 12 and face id
 * 4.
 */
package com.cyvatra.wallpaper.clockwallpaper.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(AppTestRunner.class)
public class ClockTest {

    @Test
    public void clockIsDownloadedOnlyWithBothBackgroundAndFace() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getDir("clock_wallpaper", Context.MODE_PRIVATE);
        Clock clock = new Clock();
        clock.setId(12);
        clock.setFaceClock(new FaceClock());
        clock.getFaceClock().setId(4);

        assertTrue(new File(dir, "background_12.png").createNewFile());
        // The background alone is not enough.
        assertFalse(clock.checkFileExist(context));
        assertTrue(new File(dir, "face_4.png").createNewFile());
        assertTrue(clock.checkFileExist(context));
        // Deleting the background turns it false again, so the check looks at the files on every
        // call.
        assertTrue(new File(dir, "background_12.png").delete());
        assertFalse(clock.checkFileExist(context));
    }
}
