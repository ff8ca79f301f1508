package com.ads.control.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ads.control.AdsTesting;
import com.ads.control.R;
import com.ads.control.activity.BaseFragment;
import com.ads.control.rate.DialogExitNew;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.cyvatra.wallpaper.clockwallpaper.AppDriver;
import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import com.cyvatra.wallpaper.clockwallpaper.activity.FavoriteActivity;
import com.cyvatra.wallpaper.clockwallpaper.activity.LanguageActivity;
import com.cyvatra.wallpaper.clockwallpaper.activity.PermissionActivity;
import com.cyvatra.wallpaper.clockwallpaper.fragment.ClockFragment;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;
import com.cyvatra.wallpaper.clockwallpaper.model.FaceClock;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(AppTestRunner.class)
public class AdmobHelpTest {
    private final List<Boolean> closed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    private Activity startApp() throws Exception {
        AppDriver.launch();
        AppDriver.runUntil(LanguageActivity.class, 15000);
        return AppDriver.run(5000); // the interstitial loads 3 s after the ads start
    }

    private static Activity open(Class<? extends Activity> screen) throws Exception {
        AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), screen));
        return AppDriver.run(3000);
    }

    @Test
    public void interstitialWaitsForScreenCountAndTimeThenShowsBehindTheLoadingScreen() throws Exception {
        List<String> screens = AdsTesting.screens();
        Activity screen = startApp();
        AdmobHelp ads = AdmobHelp.getInstance();
        ads.setCountScreen(0);
        ads.setTimeLoad(System.currentTimeMillis());
        ads.showInterstitialAd(closed::add); // 1 of 2 screens
        ads.showInterstitialAd(closed::add); // 2 screens, too soon
        ads.setCountScreen(0);
        ads.setTimeLoad(System.currentTimeMillis() - 31000);
        ads.showInterstitialAd(closed::add); // late enough, 1 of 2 screens
        assertEquals(Arrays.asList(false, false, false), closed);

        ads.showInterstitialAd(closed::add);
        AppDriver.run(2000);
        assertEquals(Arrays.asList(false, false, false, true), closed);
        assertEquals(2, Collections.frequency(screens, "AdApperActivity")); // splash open ad, interstitial
        assertTrue(AppDriver.current() == screen);

        ads.loadRewardAd(screen);
        AppDriver.run(1000);
        ads.showReward(screen, closed::add);
        AppDriver.run(1000);
        assertEquals(Arrays.asList(false, false, false, true, true), closed);
    }

    @Test
    public void adMobFailuresFallBackToAppLovin() throws Exception {
        AdsTesting.override("{\"admob_inter\":\"\",\"admob_reward\":\"\",\"admob_banner\":\"\",\"FavoriteActivity_banner_id\":\"\","
                + "\"admob_native\":\"\",\"PermissionActivity_native_id\":\"\"}");
        startApp();
        assertTrue(AdsTesting.holds(open(FavoriteActivity.class).findViewById(R.id.rlt_native), MaxAdView.class));
        Activity screen = open(PermissionActivity.class);
        assertTrue(AdsTesting.holds(screen.findViewById(R.id.rlt_native), MaxNativeAdView.class));

        AdmobHelp.getInstance().resetCountScreen();
        AdmobHelp.getInstance().showInterstitialAd(closed::add);
        AdmobHelp.getInstance().loadRewardAd(screen);
        AppDriver.run(2000);
        AdmobHelp.getInstance().showReward(screen, closed::add);
        AppDriver.run(1000);
        assertEquals(Arrays.asList(true, true), closed);
    }

    @Test
    public void bannerAndNativeAdsFillTheSlotsOfScreensDialogsAndFragments() throws Exception {
        startApp();
        assertTrue(AdsTesting.holds(open(FavoriteActivity.class).findViewById(R.id.rlt_native), AdView.class));
        Activity screen = open(PermissionActivity.class);
        assertTrue(AdsTesting.holds(screen.findViewById(R.id.rlt_native), NativeAdView.class));

        DialogExitNew dialog = new DialogExitNew(screen);
        dialog.show();
        AppDriver.run(2000);
        assertTrue(AdsTesting.holds(dialog.findViewById(R.id.rlt_native), NativeAdView.class));

        Clock clock = new Clock();
        clock.setFaceClock(new FaceClock());
        BaseFragment page = ClockFragment.instance(clock);
        ((FragmentActivity) screen).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ViewGroup slot = screen.findViewById(R.id.rlt_native);
        slot.removeAllViews();
        page.loadNative(screen, "ClockFragment", null, 0);
        AppDriver.run(2000);
        assertTrue(AdsTesting.holds(slot, NativeAdView.class));
    }
}
