/*
 * Checks that JNIUtil.getVersionName returns the same string as the manifest's versionName, which
 * this build pins to "1.0".
 */
package com.ads.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class JNIUtilTest {

    @Test
    public void versionNameComesFromTheNativeLibrary() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String manifest = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        assertEquals("1.0", manifest);
        String name = JNIUtil.getVersionName(context);
        assertNotNull(name);
        // The call must give a non-null value equal to the manifest's version.
        assertEquals(manifest, name);
    }
}
