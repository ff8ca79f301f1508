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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

@RunWith(AppTestRunner.class)
public class ClockServiceTest {

    /** The wallpaper surface: its canvas draws into a bitmap the test reads. */
    static class BitmapSurface extends BaseSurfaceHolder {
        final Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        @Override public boolean onAllowLockCanvas() { return true; }
        @Override public void onRelayoutContainer() { }
        @Override public void onUpdateSurface() { }
        @Override public boolean isCreating() { return false; }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Canvas lockCanvas() { return new Canvas(screen); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
    }

    @Test
    public void engineDrawsStoredBackgroundAndFace() throws Exception {
        ClockService service = Robolectric.setupService(ClockService.class);
        File dir = service.getDir("clock_wallpaper", 0);
        save(new File(dir, "background_7.png"), 72, 128, Color.BLUE);
        save(new File(dir, "face_3.png"), 40, 40, Color.GREEN);
        Clock clock = DataManagerTest.clock(7, 3);
        clock.setWidth(160);
        clock.setHeight(160);
        SharedPreferencesUtilsClock.setClockWallpaper(clock);

        WallpaperService.Engine engine = service.onCreateEngine();
        BitmapSurface surface = new BitmapSurface();
        Field holder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        holder.setAccessible(true);
        holder.set(engine, surface);
        AppDriver.run(300);

        assertTrue(contains(surface.screen, Color.BLUE));
        assertTrue(contains(surface.screen, Color.GREEN));
        engine.onDestroy();
    }

    private static void save(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static boolean contains(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) return true;
            }
        }
        return false;
    }
}
