package com.cyvatra.wallpaper.clockwallpaper;

import static org.junit.Assert.assertEquals;

import com.cyvatra.wallpaper.clockwallpaper.activity.LanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SplashJobTest {

    @Test
    public void firstRunLeadsFromSplashToLanguageScreen() throws Exception {
        AppDriver.launch();
        assertEquals(LanguageActivity.class, AppDriver.runUntil(LanguageActivity.class, 15000).getClass());
    }
}
