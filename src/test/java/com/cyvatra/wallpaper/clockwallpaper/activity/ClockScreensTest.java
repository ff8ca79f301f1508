/*
 * Exercises the hot pager, clock detail, set-wallpaper, success and edit screens with real
 * catalogue data. Before each test the server is started, image reading is granted, and the third
 * clock of the first hot page is fetched. open passes that clock to a screen under the extra key
 * Clock. awaitPictures and the polling loops run the app in 100-unit steps until downloads have
 * filled views. pickedWallpaper then reads the picker request a screen sent, and
 * SharedPreferencesUtilsClock shows which clock, face and placement were stored for ClockService.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvatra.wallpaper.clockwallpaper.AppDriver;
import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.api.ApiClient;
import com.cyvatra.wallpaper.clockwallpaper.databases.DataManager;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;
import com.cyvatra.wallpaper.clockwallpaper.service.ClockService;
import com.cyvatra.wallpaper.clockwallpaper.utils.SharedPreferencesUtilsClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Hot, clock detail, set-wallpaper, success and edit screens, with clocks of the catalogue. */
@RunWith(AppTestRunner.class)
public class ClockScreensTest {
    /**
     * Index 2 of a 30-item hot page, replaced before every test so each starts from the server's
     * data.
     */
    private Clock clock;

    @Before
    public void catalogueClock() throws Exception {
        AppDriver.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // execute runs the request synchronously, so the clock is ready before any screen opens.
        clock = ApiClient.getService().getHotClock(0, 30).execute().body().get(2);
    }

    private Activity open(Class<? extends Activity> screen) throws Exception {
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Clock", clock));
    }

    /** Runs the app until the given views show their pictures (a download saves them). */
    private static void awaitPictures(View screen, int... ids) throws Exception {
        // Each round checks first and then runs the app for 100, for at most 300 rounds; it
        // returns silently when time runs out, leaving the following assertions to fail.
        for (int t = 0; t < 300; t++, AppDriver.run(100)) {
            boolean shown = true;
            // All the given views must have a drawable at once; one still empty keeps the loop
            // going.
            for (int id : ids) shown &= ((ImageView) screen.findViewById(id)).getDrawable() != null;
            if (shown) return;
        }
    }

    private static ComponentName pickedWallpaper(Activity screen) {
        // getNextStartedActivityForResult removes the intent it returns, so each start can be read
        // only once; the extra names the live wallpaper component the screen asked the picker for.
        return shadowOf(screen).getNextStartedActivityForResult().intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
    }

    @Test
    public void hotPagesClocksAndFavouritesDownloadsSetsAndEditsOne() throws Exception {
        FragmentActivity hot = (FragmentActivity) open(HotActivity.class);
        ViewPager2 pager = hot.findViewById(R.id.viewPager);
        // The pager is filled by an asynchronous request, so its count is polled until non-zero;
        // 30 matches the page size the screen asks for.
        for (int t = 0; t < 300 && pager.getAdapter().getItemCount() == 0; t++) AppDriver.run(100);
        assertEquals(30, pager.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, hot.findViewById(R.id.layout_swipe_bg).getVisibility());

        // f0 is the tag ViewPager2's fragment adapter gives the page at position 0, so this is the
        // first clock's fragment.
        Fragment first = hot.getSupportFragmentManager().findFragmentByTag("f0");
        View page = first.getView();
        Clock shown = first.getArguments().getParcelable("Clock");
        page.findViewById(R.id.img_favorite).performClick();
        assertTrue(new DataManager(hot).checkFavorite(shown));
        // Download needs the pictures shown, so it is tapped only after both views are filled.
        awaitPictures(page, R.id.imageView, R.id.img_face);
        page.findViewById(R.id.btndownload).performClick();
        // btnSet becomes visible when the download completes; only then are the files and the
        // download row checked.
        for (int t = 0; t < 100 && page.findViewById(R.id.btnSet).getVisibility() != View.VISIBLE; t++) AppDriver.run(100);
        assertTrue(shown.checkFileExist(hot));
        assertEquals(shown.getId(), new DataManager(hot).getDownloadClock().get(0).getId());

        page.findViewById(R.id.btnSet).performClick();
        // Setting from the hot page stores the clock id and opens the picker for ClockService.
        assertEquals(new ComponentName(hot, ClockService.class), pickedWallpaper(hot));
        assertEquals(shown.getId(), SharedPreferencesUtilsClock.getInt("id_clock"));
        page.findViewById(R.id.btnEdit).performClick();
        assertEquals(ClockSetWallpaperActivity.class, AppDriver.runUntil(ClockSetWallpaperActivity.class, 5000).getClass());
        AppDriver.back();
        // Jumping without animation to item 27 of 30 nears the end of the list, which makes the
        // pager request the next page; the loop waits while the count stays 30, and 40 means that
        // page added 10.
        pager.setCurrentItem(27, false);
        for (int t = 0; t < 300 && pager.getAdapter().getItemCount() == 30; t++) AppDriver.run(100);
        assertEquals(40, pager.getAdapter().getItemCount());
    }

    @Test
    public void detailFavouritesReportsAndDownloadsThenOpensSetScreen() throws Exception {
        Activity detail = open(ClockDetailActivity.class);
        awaitPictures(detail.getWindow().getDecorView(), R.id.imgWallpaper, R.id.image_face);
        AppDriver.tap("imgFavorite");
        assertTrue(new DataManager(detail).checkFavorite(clock));
        AppDriver.tap("btnReport");
        // Time for the report request to answer before the latest toast is read.
        AppDriver.run(2000);
        assertEquals(detail.getString(R.string.report_message), ShadowToast.getTextOfLatestToast());
        AppDriver.tap("btnDownload");
        // A finished download moves on to the set screen by itself, and leaves both the files and
        // a download row.
        assertEquals(ClockSetWallpaperActivity.class, AppDriver.runUntil(ClockSetWallpaperActivity.class, 10000).getClass());
        assertTrue(clock.checkFileExist(detail));
        assertEquals(clock.getId(), new DataManager(detail).getDownloadClock().get(0).getId());
    }

    @Test
    public void setScreenStoresPlaceOpensPickerThenSuccessShowsBestChoice() throws Exception {
        Activity set = open(ClockSetWallpaperActivity.class);
        // btn_set stores the face id and placement, then opens the picker; the stored height must
        // equal half the screen width, for example 540 on a 1080-pixel display.
        AppDriver.tap("btn_set");
        assertEquals(new ComponentName(set, ClockService.class), pickedWallpaper(set));
        assertEquals(clock.getFaceClock().getId(), SharedPreferencesUtilsClock.getInt("id_face"));
        assertEquals(set.getResources().getDisplayMetrics().widthPixels / 2, SharedPreferencesUtilsClock.getFloat("height", -1), 0);

        // Feeds RESULT_OK back for the picker request as if a wallpaper was set, which makes the
        // screen move on to the success screen.
        shadowOf(set).receiveResult(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), Activity.RESULT_OK, null);
        RecyclerView strip = AppDriver.runUntil(SetWallpaperSuccessActivity.class, 5000).findViewById(R.id.rv_category);
        for (int t = 0; t < 100 && strip.getChildCount() == 0; t++) AppDriver.run(100);
        // The success screen's strip holds 15 best-choice clocks; selecting the first opens its
        // detail screen after the run of 500.
        assertEquals(15, strip.getAdapter().getItemCount());
        strip.getChildAt(0).findViewById(R.id.btn_select).performClick();
        assertEquals(ClockDetailActivity.class, AppDriver.run(500).getClass());
    }

    /** Drawn as the run command draws, on a clock a download saved. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editShowsSavedFaceChangesItAlignsAndSetsWallpaper() throws Exception {
        // Writes the clock's downloaded files with blue and green pictures; the face is the green
        // one, as the pixel read at (20,20) of new_wallpaper_face shows.
        AppDriver.saveDownload(RuntimeEnvironment.getApplication(), clock, Color.BLUE, Color.GREEN);
        Activity edit = open(EditClockActivity.class);
        Drawable saved = ((ImageView) edit.findViewById(R.id.new_wallpaper_face)).getDrawable();
        assertEquals(Color.GREEN, ((BitmapDrawable) saved).getBitmap().getPixel(20, 20));
        RecyclerView faces = edit.findViewById(R.id.list_face_clock);
        for (int t = 0; t < 100 && faces.getChildCount() == 0; t++) AppDriver.run(100);
        AppDriver.tap("btnChangeClockFace");
        // Selects the second face of the list; the same list fetched from the API gives that
        // face's id for the checks below.
        faces.getChildAt(1).findViewById(R.id.btn_select).performClick();
        int face = ApiClient.getService().getFacesBySubCategory(clock.getId()).execute().body().get(1).getId();
        awaitPictures(edit.getWindow().getDecorView(), R.id.new_wallpaper_face);
        // Taps in this order: save the picked face, then placement, alignment and stamp, then set
        // the wallpaper, which writes the face file and stored values.
        for (String button : new String[] {"btnSaveClock", "btnPosition", "btnAlign", "btnStamp", "btnSetWallpaper"}) {
            AppDriver.tap(button);
        }
        // A saved face is written to clock_wallpaper as face_ plus its id plus .png.
        assertTrue(new File(edit.getDir("clock_wallpaper", 0), "face_" + face + ".png").exists());
        assertEquals(face, SharedPreferencesUtilsClock.getInt("id_face"));
        // The stored x must be a quarter of the screen width, within 1, for example 270 on a
        // 1080-pixel display.
        assertEquals(edit.getResources().getDisplayMetrics().widthPixels / 4, SharedPreferencesUtilsClock.getFloat("x", -1), 1);
        assertEquals(new ComponentName(edit, ClockService.class), pickedWallpaper(edit));
    }

    /**
     * The centre pixel tells faces apart, as the faces drawn differ there.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** A face saved, then another picked and cancelled, then Save with no pick: the saved face stays. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editKeepsTheSavedFaceThroughCancelAndEmptySave() throws Exception {
        AppDriver.saveDownload(RuntimeEnvironment.getApplication(), clock, Color.BLUE, Color.GREEN);
        Activity edit = open(EditClockActivity.class);
        ImageView face = edit.findViewById(R.id.new_wallpaper_face);
        RecyclerView faces = edit.findViewById(R.id.list_face_clock);
        for (int t = 0; t < 100 && faces.getChildCount() == 0; t++) AppDriver.run(100);
        // shown[0] is the saved green face; each round picks face i, waits until the centre pixel
        // differs from the one shown before, and records it; round 1 saves, round 2 cancels.
        int[] shown = {Color.GREEN, 0, 0};
        for (int i = 1; i <= 2; i++) {
            AppDriver.tap("btnChangeClockFace");
            faces.getChildAt(i).findViewById(R.id.btn_select).performClick();
            int before = shown[i - 1];
            AppDriver.runUntil(() -> centre(((BitmapDrawable) face.getDrawable()).getBitmap()) != before, 10000);
            shown[i] = centre(((BitmapDrawable) face.getDrawable()).getBitmap());
            AppDriver.tap(i == 1 ? "btnSaveClock" : "btnCancel");
        }
        // After the cancel the view must be back on round 1's saved face, not round 2's.
        assertEquals(shown[1], centre(((BitmapDrawable) face.getDrawable()).getBitmap()));
        // Opening the face list and saving with nothing picked must keep the saved face, so the
        // stored id and the written file are those of face index 1.
        AppDriver.tap("btnChangeClockFace");
        AppDriver.tap("btnSaveClock");
        AppDriver.tap("btnSetWallpaper");
        int saved = ApiClient.getService().getFacesBySubCategory(clock.getId()).execute().body().get(1).getId();
        assertEquals(saved, SharedPreferencesUtilsClock.getInt("id_face"));
        File file = new File(edit.getDir("clock_wallpaper", 0), "face_" + saved + ".png");
        assertEquals(shown[1], centre(BitmapFactory.decodeFile(file.getPath())));
    }
}
