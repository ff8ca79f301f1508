/*
 * Each test starts the app through AdsTesting.startApp and drives ads through the AdmobHelp
 * singleton. Every AdCloseListener result is recorded in closed, and the number of AdApperActivity
 * entries in AppDriver.screens tells how many full-screen ads appeared. Overriding an ad id with
 * an empty string makes that network fail, which is how the fallback and retry paths are reached.
 */
package com.ads.control.admob;

import static com.ads.control.AdsTesting.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.ads.control.R;
import com.ads.control.activity.BaseFragment;
import com.ads.control.rate.DialogExitNew;
import com.ads.control.utils.SharedPreferencesUtils;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.cyvatra.wallpaper.clockwallpaper.AppDriver;
import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import com.cyvatra.wallpaper.clockwallpaper.activity.*;
import com.cyvatra.wallpaper.clockwallpaper.fragment.ClockFragment;
import com.cyvatra.wallpaper.clockwallpaper.model.*;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.*;

@RunWith(AppTestRunner.class)
public class AdmobHelpTest {
    /**
     * One entry per listener call, in the order the ads report.
     */
    private final List<Boolean> closed = new ArrayList<>();
    /**
     * The same singleton the app uses, so counters set here are the ones showInterstitialAd reads.
     */
    private final AdmobHelp ads = AdmobHelp.getInstance();

    @Test
    public void interstitialWaitsForScreenCountAndTimeThenShowsBehindTheLoadingScreen() throws Exception {
        Activity screen = startApp();
        AppDriver.run(5000); // the interstitial loads 3 s after the ads start
        ads.setCountScreen(0);
        ads.setTimeLoad(System.currentTimeMillis());
        ads.showInterstitialAd(closed::add); // 1 of 2 screens
        ads.showInterstitialAd(closed::add); // 2 screens, too soon
        ads.setCountScreen(0);
        // With the last load 31000 ms back and the count reset, the third call is again only the
        // first screen, and the fourth call shows the ad; this gives false, false, false, true.
        ads.setTimeLoad(System.currentTimeMillis() - 31000);
        ads.showInterstitialAd(closed::add); // late enough, 1 of 2 screens
        ads.showInterstitialAd(closed::add);
        AppDriver.run(2000);
        assertEquals(Arrays.asList(false, false, false, true), closed);
        assertEquals(2, Collections.frequency(AppDriver.screens(), "AdApperActivity")); // open ad, interstitial
        // When the ad closes, the same screen is back on top.
        assertSame(screen, AppDriver.current());

        ads.loadRewardAd(screen);
        AppDriver.run(1000);
        ads.showReward(screen, closed::add);
        AppDriver.run(1000);
        // A rewarded ad loaded and shown to the end adds one more true.
        assertEquals(Arrays.asList(false, false, false, true, true), closed);
    }

    @Test
    public void interstitialWithoutLoadingScreenOrWithoutListenerReportsToItsCaller() throws Exception {
        startApp();
        AppDriver.run(5000);
        ads.showInterstitialAdNonLoading(closed::add); // the cached AdMob ad
        AppDriver.run(1000);
        // A count of 10 and a load 60000 ms back satisfy both checks; with a null listener nothing
        // is added, so closed holds only the first result.
        ads.setCountScreen(10);
        ads.setTimeLoad(System.currentTimeMillis() - 60000);
        ads.showInterstitialAd((AdCloseListener) null); // the reloaded ad, closed with no one to tell
        AppDriver.run(2000);
        assertEquals(Collections.singletonList(true), closed);
        assertEquals(2, Collections.frequency(AppDriver.screens(), "AdApperActivity")); // open ad, interstitial
    }

    @Test
    public void rewardedAdLoadsAgainAfterThreeFailedTries() throws Exception {
        override("{\"admob_reward\":\"\",\"applovin_reward_ads\":\"\"}");
        Activity screen = startApp();
        ads.loadRewardAd(screen);
        AppDriver.run(8000); // AppLovin fails, then after 2 s and 4 s fails again
        // Dropping the empty AppLovin key lets its default id apply again, so this load succeeds
        // and the show reports true.
        override("{\"admob_reward\":\"\"}");
        ads.loadRewardAd(screen);
        AppDriver.run(1000);
        ads.showReward(screen, closed::add);
        AppDriver.run(1000);
        assertEquals(Collections.singletonList(true), closed);
    }

    @Test
    public void adMobFailuresFallBackToAppLovin() throws Exception {
        // Empties the AdMob id for every placement the test reaches, so each slot and full-screen
        // ad should come from AppLovin instead.
        override("{\"admob_open\":\"\",\"admob_inter\":\"\",\"admob_reward\":\"\",\"admob_banner\":\"\",\"FavoriteActivity_banner_id\":\"\","
                + "\"admob_native\":\"\",\"PermissionActivity_native_id\":\"\"}");
        startApp();
        // The splash still shows an open ad, through the fallback.
        assertEquals(Arrays.asList("SplashActivity", "AdApperActivity", "LanguageActivity"), AppDriver.screens());
        assertTrue(holds(open(FavoriteActivity.class).findViewById(R.id.rlt_native), MaxAdView.class));
        Activity screen = open(PermissionActivity.class);
        assertTrue(holds(screen.findViewById(R.id.rlt_native), MaxNativeAdView.class));

        ads.resetCountScreen();
        ads.showInterstitialAd(closed::add);
        ads.loadRewardAd(screen);
        AppDriver.run(2000);
        ads.showReward(screen, closed::add);
        AppDriver.run(1000);
        // The interstitial and the rewarded ad both report true.
        assertEquals(Arrays.asList(true, true), closed);
        // No assertion: it only runs the path of asking for another AppLovin interstitial right
        // after one was shown.
        AppLovinHelp.getInstance().showInterstitialAd(screen, null); // too soon after the last one
    }

    @Test
    public void bannerAndNativeAdsFillTheSlotsOfScreensDialogsAndFragments() throws Exception {
        startApp();
        // With the default ids, the banner and native slots hold AdMob views.
        assertTrue(holds(open(FavoriteActivity.class).findViewById(R.id.rlt_native), AdView.class));
        Activity screen = open(PermissionActivity.class);
        assertTrue(holds(screen.findViewById(R.id.rlt_native), NativeAdView.class));

        DialogExitNew dialog = new DialogExitNew(screen);
        dialog.show();
        AppDriver.run(2000);
        assertTrue(holds(dialog.findViewById(R.id.rlt_native), NativeAdView.class));

        Clock clock = new Clock();
        clock.setFaceClock(new FaceClock());
        BaseFragment page = ClockFragment.instance(clock);
        ((FragmentActivity) screen).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ViewGroup slot = screen.findViewById(R.id.rlt_native);
        // Emptied so the check below sees only what loadNative puts back.
        slot.removeAllViews();
        page.loadNative(screen, "ClockFragment", null, 0);
        AppDriver.run(2000);
        assertTrue(holds(slot, NativeAdView.class));
    }

    @Test
    public void proUserNeverStartsTheAdSdkAndGetsNoAds() throws Exception {
        // Set before the start, so the whole launch runs as a pro user.
        SharedPreferencesUtils.setIsPro(true);
        Activity screen = startApp();
        assertNull(AdsOpenManager.getInstance().getAppOpenManager());
        assertFalse(AppDriver.screens().contains("AdApperActivity"));
        ads.showInterstitialAdNonLoading(closed::add); // no ad ready
        ads.resetCountScreen();
        ads.showInterstitialAd(closed::add);
        // Both kinds of interstitial call report false at once when no ad is shown.
        assertEquals(Arrays.asList(false, false), closed);
        // A null container and a fragment with no slot must not throw; the slot of a screen that
        // does have one is left GONE.
        ads.loadNative(screen, "LanguageActivity", (RelativeLayout) null); // a screen with no native slot
        new BaseFragment().loadNative(screen, "LanguageActivity", null, 0);
        assertEquals(View.GONE, open(FavoriteActivity.class).findViewById(R.id.rlt_native).getVisibility());
    }
}
