/*
 * Drives the downloads and favourites screens from the main screen, with rows seeded through
 * DataManager before anything opens. Each test fills the store first and then calls open. That
 * helper starts the catalogue server, starts MainActivity fresh, taps a button by its id name and
 * waits for the target screen, so the list reads the seeded rows when it is created. Clocks built
 * by clock point their thumbnail and face links at the local catalogue server.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvatra.wallpaper.clockwallpaper.AppDriver;
import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.databases.DataManager;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;
import com.cyvatra.wallpaper.clockwallpaper.model.FaceClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(AppTestRunner.class)
public class ClockListsTest {

    /**
     * The Robolectric application, shared with DataManager and getDir so the rows and files land
     * where the screens look.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Gives the clock and its face the same id, so every name follows from it: for id 3 the links
     * end in thumb_3.png and face_3.png.
     */
    private static Clock clock(int id) {
        FaceClock face = new FaceClock();
        face.setId(id);
        face.setLinkFaceUrl("http://127.0.0.1:8089/img/face_" + id + ".png");
        Clock clock = new Clock();
        clock.setId(id);
        clock.setLinkThumb("http://127.0.0.1:8089/img/thumb_" + id + ".png");
        clock.setFaceClock(face);
        return clock;
    }

    /**
     * The server must be up before MainActivity loads its data, and the run of 1000 lets the
     * screen settle before the tap; the result is the activity of the given class that runUntil
     * reaches within 5000.
     */
    private Activity open(String button, Class<? extends Activity> screen) throws Exception {
        AppDriver.startServer();
        AppDriver.startFresh(new Intent(app, MainActivity.class));
        AppDriver.run(1000);
        AppDriver.tap(button);
        return AppDriver.runUntil(screen, 5000);
    }

    /** A downloaded clock (row and files, as the detail screen leaves them) opens the set screen. */
    @Test
    public void downloadsListTheDownloadedClocks() throws Exception {
        new DataManager(app).insertDownload(clock(3));
        // The private clock_wallpaper directory, where downloaded pictures are kept. The two 8x8
        // PNG files written here under clock 3's names make that clock count as present on the
        // device.
        File dir = app.getDir("clock_wallpaper", Context.MODE_PRIVATE);
        for (String name : new String[] {"background_3.png", "face_3.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Activity downloads = open("btnDownload", DownloadActivity.class);
        // The empty-state text being GONE, with one adapter item, shows the seeded download row
        // was read.
        assertEquals(View.GONE, downloads.findViewById(R.id.tvNoClock).getVisibility());
        RecyclerView grid = downloads.findViewById(R.id.recyclerView);
        assertEquals(1, grid.getAdapter().getItemCount());
        // The files exist, so tapping the only cell must lead to the set screen; onStack is polled
        // for up to 10000 because the new screen may not be on the stack at once.
        grid.getChildAt(0).performClick();
        AppDriver.runUntil(() -> AppDriver.onStack(ClockSetWallpaperActivity.class), 10000);
        assertTrue(AppDriver.onStack(ClockSetWallpaperActivity.class));
    }

    /** A favourite whose files are not on the device opens the detail screen to get them. */
    @Test
    public void favouritesListTheFavouriteClocks() throws Exception {
        // Only a row is inserted and no files are written, so tapping the cell must lead to the
        // detail screen to fetch them.
        new DataManager(app).insertFavorite(clock(5));
        Activity favourites = open("btnFavorite", FavoriteActivity.class);
        assertEquals(View.GONE, favourites.findViewById(R.id.noData).getVisibility());
        RecyclerView grid = favourites.findViewById(R.id.gridClockLive);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        AppDriver.runUntil(() -> AppDriver.onStack(ClockDetailActivity.class), 10000);
        assertTrue(AppDriver.onStack(ClockDetailActivity.class));
    }

    @Test
    public void emptyListsShowTheirEmptyState() throws Exception {
        // Nothing is seeded, so both lists must show their empty state; backTo returns to
        // MainActivity so the favourites button is tapped on the same main screen.
        Activity downloads = open("btnDownload", DownloadActivity.class);
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.tvNoClock).getVisibility());
        AppDriver.backTo(MainActivity.class);
        AppDriver.tap("btnFavorite");
        Activity favourites = AppDriver.runUntil(FavoriteActivity.class, 5000);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.noData).getVisibility());
    }
}
