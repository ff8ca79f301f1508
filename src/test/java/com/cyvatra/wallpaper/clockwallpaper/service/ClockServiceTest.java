/*
 * Draws the live wallpaper into an in-memory bitmap and checks that a stored clock's two images
 * show up. The test saves the clock's files through AppDriver.saveDownload and sets the clock as
 * the wallpaper. It then creates an engine and uses reflection to put BitmapSurface in place of
 * its surface holder. Finally it lets the app run and scans the bitmap pixel by pixel for both
 * colours.
 */
package com.cyvatra.wallpaper.clockwallpaper.service;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;
import com.cyvatra.wallpaper.clockwallpaper.AppDriver;
import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import com.cyvatra.wallpaper.clockwallpaper.databases.DataManagerTest;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;
import com.cyvatra.wallpaper.clockwallpaper.utils.SharedPreferencesUtilsClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

@RunWith(AppTestRunner.class)
public class ClockServiceTest {

    /** The wallpaper surface: its canvas draws into a bitmap the test reads. */
    static class BitmapSurface extends BaseSurfaceHolder {
        /**
         * Holds what the engine draws; the 160 by 160 clock set below fits inside its 320 by 470
         * pixels.
         */
        final Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        @Override public boolean onAllowLockCanvas() { return true; }
        @Override public void onRelayoutContainer() { }
        @Override public void onUpdateSurface() { }
        @Override public boolean isCreating() { return false; }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        /**
         * Each lock gives a new Canvas on the same bitmap, so later frames draw over earlier ones
         * and the test reads what is left.
         */
        @Override public Canvas lockCanvas() { return new Canvas(screen); }
        /**
         * Nothing to post: the pixels are already in screen.
         */
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
    }

    /** Drawn as the run command draws, with a clock's files saved as a download saves them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void engineDrawsStoredBackgroundAndFace() throws Exception {
        ClockService service = Robolectric.setupService(ClockService.class);
        Clock clock = DataManagerTest.clock(7, 3);
        // Blue and green are given for the clock's saved images; finding both on screen shows both
        // were drawn.
        AppDriver.saveDownload(service, clock, Color.BLUE, Color.GREEN);
        // The size is set after saving and before setClockWallpaper, so the stored wallpaper
        // carries 160 by 160.
        clock.setWidth(160);
        clock.setHeight(160);
        SharedPreferencesUtilsClock.setClockWallpaper(clock);

        WallpaperService.Engine engine = service.onCreateEngine();
        BitmapSurface surface = new BitmapSurface();
        // mSurfaceHolder is declared in WallpaperService.Engine; replacing it sends the engine's
        // drawing into the test's bitmap.
        Field holder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        holder.setAccessible(true);
        holder.set(engine, surface);
        // The app gets 300 ms to run and draw before the pixels are read.
        AppDriver.run(300);

        assertTrue(contains(surface.screen, Color.BLUE));
        assertTrue(contains(surface.screen, Color.GREEN));
        engine.onDestroy();
    }

    /**
     * Returns at the first exact match; on 320 by 470 that is at most 150400 reads per colour.
     */
    private static boolean contains(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) return true;
            }
        }
        return false;
    }
}
