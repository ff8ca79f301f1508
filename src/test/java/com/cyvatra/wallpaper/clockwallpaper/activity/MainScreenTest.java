/*
 * Drives the main screen against the catalogue server: category rows and their clock strips, the
 * Go Premium ripple, the drawer links, a category's subcategory tabs, and the best-choice grid's
 * paging. main starts MainActivity fresh, or takes a screen already reached, and waits until the
 * category list has drawn a row, so tests begin with data loaded. Navigation uses AppDriver taps
 * by id name and onStack or runUntil polling. The paging test temporarily replaces the server on
 * the same address and always restarts the real one afterwards.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ads.control.AdsTesting;
import com.ads.control.activity.InAppActivity;
import com.ads.control.rate.DialogRataNew;
import com.ads.control.utils.Utils;
import com.cyvatra.wallpaper.clockwallpaper.AppDriver;
import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.utils.SharedPreferencesUtilsClock;
import com.rey.material.drawable.RippleDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import standin.server.CatalogueServer;

@RunWith(AppTestRunner.class)
public class MainScreenTest {

    @Before
    public void server() throws Exception {
        // Every test's screens load from the catalogue server, so it is started before each one.
        AppDriver.startServer();
    }

    /** The main screen once its categories have come from the API. */
    private static Activity main(Activity main) throws Exception {
        RecyclerView categories = main.findViewById(R.id.rv_category);
        // Polls for up to 20000 until a category row is drawn and returns the activity runUntil
        // ends on.
        return AppDriver.runUntil(() -> categories.getChildCount() > 0, 20000);
    }

    private static Activity main() throws Exception {
        // Starts MainActivity directly, skipping splash and onboarding.
        return main(AppDriver.startFresh(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
    }

    @Test
    public void laterRunShowsCategoriesWithClockStripsAndLeadsOn() throws Exception {
        // With show_first set, launch goes past onboarding straight to the main screen.
        SharedPreferencesUtilsClock.setBoolean("show_first", true);
        AppDriver.launch();
        Activity main = main(AppDriver.runUntil(MainActivity.class, 15000));
        RecyclerView categories = main.findViewById(R.id.rv_category);
        // The catalogue gives 4 categories; the first row is Classic, with 12 clocks in its strip.
        assertEquals(4, categories.getAdapter().getItemCount());
        ViewGroup row = (ViewGroup) categories.getChildAt(0);
        assertEquals("Classic", ((TextView) row.findViewById(R.id.textView_name)).getText().toString());
        RecyclerView strip = row.findViewById(R.id.rcvData);
        assertEquals(12, strip.getAdapter().getItemCount());

        strip.getChildAt(0).performClick();
        AppDriver.runUntil(() -> AppDriver.onStack(ClockDetailActivity.class), 10000);
        assertTrue(AppDriver.onStack(ClockDetailActivity.class));
        AppDriver.backTo(MainActivity.class);
        AppDriver.tap("btnHot");
        AppDriver.runUntil(() -> AppDriver.onStack(HotActivity.class), 5000);
        assertTrue(AppDriver.onStack(HotActivity.class));
        AppDriver.backTo(MainActivity.class);
        AppDriver.tap("btn_buy_pro");
        assertEquals(InAppActivity.class, AppDriver.runUntil(InAppActivity.class, 5000).getClass());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void touchOnGoPremiumStartsARippleInTheThemeColour() throws Exception {
        // Set before the main screen is built, so it reads enable_iap as true.
        AdsTesting.override("{\"enable_iap\":\"true\"}");
        Activity main = main();
        View buy = main.findViewById(R.id.btn_buy_pro);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at the button's centre, with no matching up event, so the press
        // stays held while the ripple runs.
        buy.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, buy.getWidth() / 2f, buy.getHeight() / 2f, 0));
        AppDriver.run(200);
        // After 200 the ripple must be running; a further 400 lets it spread before the button is
        // drawn into a bitmap.
        assertTrue(((RippleDrawable) buy.getBackground()).isRunning());
        AppDriver.run(400);
        Bitmap drawn = Bitmap.createBitmap(buy.getWidth(), buy.getHeight(), Bitmap.Config.ARGB_8888);
        buy.draw(new Canvas(drawn));
        int colour = Utils.getColorFromAttr(main, R.attr.rd_rippleColor);
        // A non-zero alpha keeps the pixel comparison from passing on a transparent colour
        // matching an empty background.
        assertTrue(Color.alpha(colour) > 0);
        assertEquals(colour, drawn.getPixel(buy.getWidth() / 2, 4)); // above the label
    }

    @Test
    public void drawerItemsOpenLanguageMailStoreShareAndRating() throws Exception {
        Activity main = main();
        AppDriver.tap("btnSetting");
        // The drawer opens by animation, so time is run before isDrawerOpen is checked.
        AppDriver.runDrawing(1000);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_menu)).isDrawerOpen(GravityCompat.START));
        AppDriver.tap("btn_rate");
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogRataNew);
        AppDriver.tap("btn_feedback");
        // Each nextOutsideIntent call takes the next intent aimed at another app; feedback must go
        // to the mail app's package.
        assertEquals("com.google.android.gm", AppDriver.nextOutsideIntent().getPackage());
        AppDriver.tap("btn_more_app");
        assertTrue(AppDriver.nextOutsideIntent().getDataString().startsWith("market://developer?id="));
        AppDriver.tap("btn_share");
        // Share goes through a chooser, so the real share intent is read from EXTRA_INTENT; its
        // text must end with this app's store details id.
        Intent share = AppDriver.nextOutsideIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + RuntimeEnvironment.getApplication().getPackageName()));
        AppDriver.tap("btn_change_language");
        assertEquals(LanguageActivity.class, AppDriver.runUntil(LanguageActivity.class, 5000).getClass());
    }

    @Test
    public void moreOpensCategoryWithSubcategoryTabsAndGrids() throws Exception {
        Activity main = main();
        ((RecyclerView) main.findViewById(R.id.rv_category)).getChildAt(0).findViewById(R.id.imageView_more).performClick();
        Activity category = AppDriver.runUntil(CategoryDetailActivity.class, 5000);
        assertEquals("Classic", ((TextView) category.findViewById(R.id.tvTitle)).getText().toString());
        // The first child of a TabLayout is its strip of tab views, so its child count is the
        // number of subcategory tabs, here 3.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) category.findViewById(R.id.tabLayout)).getChildAt(0);
        AppDriver.runUntil(() -> tabs.getChildCount() > 0, 20000);
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        AppDriver.run(1000);
        ViewPager pager = category.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // instantiateItem at position 1 gives the page fragment for the second tab, whose grid
        // must hold 4 clocks.
        Fragment railway = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        RecyclerView grid = railway.getView().findViewById(R.id.rv_list_hot);
        assertEquals(4, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        AppDriver.runUntil(() -> AppDriver.onStack(ClockDetailActivity.class), 10000);
        assertTrue(AppDriver.onStack(ClockDetailActivity.class));
    }

    /** A page asked for while the server answers an error, then while it does not answer, is asked again. */
    @Test
    public void bestChoiceLoadsTheNextPageOnScrollUntilThereIsNoMore() throws Exception {
        main();
        AppDriver.tap("btnBest");
        Activity best = AppDriver.runUntil(BestActivity.class, 5000);
        RecyclerView grid = best.findViewById(R.id.recyclerView);
        View pageLoading = best.findViewById(R.id.loadingView);
        AppDriver.runUntil(() -> grid.getChildCount() > 0, 20000);
        assertEquals(20, grid.getAdapter().getItemCount());
        CatalogueServer.stop();
        // Binds the address CatalogueServer used, which works only after the stop above; every
        // request then gets status 500 with no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        failing.createContext("/", ex -> { ex.sendResponseHeaders(500, -1); ex.close(); });
        failing.start();
        try {
            for (int answer = 0; answer < 2; answer++) {
                // Round 0 meets the 500 error and round 1 meets no server at all; after each the
                // page loader must go back to GONE.
                if (answer == 1) failing.stop(0);
                // A small scroll up, then a long scroll down, makes each round a fresh scroll to
                // the grid's end, which asks for the next page.
                grid.scrollBy(0, -100);
                grid.scrollBy(0, 100000);
                AppDriver.runUntil(() -> pageLoading.getVisibility() == View.GONE, 5000);
                assertEquals(View.GONE, pageLoading.getVisibility());
            }
        } finally {
            failing.stop(0);
            AppDriver.startServer();
        }
        // With the real server back, the same scroll makes the loader show at once for each of two
        // more pages.
        grid.scrollBy(0, -100);
        for (int page = 1; page <= 2; page++) {
            grid.scrollBy(0, 100000);
            assertEquals(View.VISIBLE, pageLoading.getVisibility());
            AppDriver.runUntil(() -> pageLoading.getVisibility() == View.GONE, 20000);
        }
        // The first page held 20; the two later loads add 8 in all, so the last must have brought
        // nothing and the grid stops growing.
        assertEquals(28, grid.getAdapter().getItemCount());
    }
}
