/*
 * Loads and shows AdMob banner, native, interstitial and rewarded ads from one shared object. A
 * format is handed to AppLovinHelp when remote config flags choose AppLovin, after an AdMob load
 * fails, and, for banners, natives and interstitial display, once the session click limit has set
 * the persisted admob_disable_session flag. Settings come from ConfigManager, many under keys
 * built from the calling activity's simple class name plus a suffix, while click counters and the
 * session flag persist through SharedPreferencesUtils. init has to run before interstitials are
 * requested, because it sets the screen-count threshold and the minimum gap, back-dates TimeLoad
 * and preloads an ad after 3 s. Each interstitial request bumps countScreen and is shown only when
 * both gates pass; the cached ad is cleared once shown and reloaded after dismissal or a failed
 * show.
 */
package com.ads.control.admob;

import config.ConfigManager;

import configstore.ConfigCache;
import configstore.ConfigValues;
import configstore.RemoteConfigClient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.core.widgets.analyzer.SuffixUtils;

import com.ads.control.R;
import com.ads.control.activity.AdApperActivity;
import com.ads.control.activity.BaseAdsActivity;
import com.ads.control.utils.SharedPreferencesUtils;
import com.ads.control.utils.Utils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Random;
import java.util.UUID;

import org.json.JSONException;

public class AdmobHelp {
    /**
     * Created on the first getInstance call and returned by every later one; the constructor is
     * private, so no other instance is made here.
     */
    private static AdmobHelp instance;
    /**
     * The loaded AdMob rewarded ad, or null. While it is non-null loadRewardAd does nothing; the
     * dismiss and failed-show callbacks clear it.
     */
    private RewardedAd rewardedAd;
    /**
     * The loaded AdMob interstitial, or null. It is cleared as soon as the ad shows or fails to
     * show, which lets the reload in the dismiss callback get past the early return in
     * loadInterstitialAd.
     */
    private InterstitialAd mInterstitialAd;
    private ConfigManager firebaseRemoteConfig;
    /**
     * Wall-clock time in milliseconds from which the gap between interstitials is measured; set by
     * init, resetCountScreen and setTimeLoad, on a direct show and when an AdMob ad is dismissed.
     */
    private long TimeLoad = 0;
    /**
     * Minimum gap between interstitials in milliseconds: the inter_distance config value times
     * 1000, read once in init.
     */
    private long TimeDistanceBetweenInter;
    /**
     * Shared by every loadBanner call: reset at the start of each call and set by the first layout
     * listener that loads, so a still-pending listener from an earlier call does not load a second
     * banner.
     */
    private boolean initialLayoutComplete = false;
    /**
     * Number of interstitial requests needed before one may show, taken from count_screen_inter in
     * init; 0 when no value is found.
     */
    private int CountScreenInter;
    /**
     * Running count of interstitial requests, raised on every pass through the private
     * showInterstitialAd; in this class only setCountScreen and resetCountScreen set it directly.
     */
    private int countScreen;
    /**
     * Stored by the show methods so the AdMob interstitial's close and failure callbacks can
     * report to it.
     */
    private AdCloseListener adCloseListener;
    private AdEventFinishListerner adEventFinishListerner;
    private int countInterAdsShow = 0;
    private boolean isInterAdsJustShow = false;

    private AdmobHelp() {

    }

    /**
     * Creates the instance on first use; every later call returns the same one.
     */
    public static AdmobHelp getInstance() {
        if (instance == null) {
            instance = new AdmobHelp();
        }
        return instance;
    }

    /**
     * Fills rlt_native with a loading placeholder and then a banner: an AdMob adaptive banner
     * unless AppLovin is selected for banners or the AdMob session is disabled, in which case
     * AppLovinHelp.loadBanner takes over the container. nameActivity is the simple class name used
     * to build the per-screen config keys.
     */
    private void loadBannerAds(final Activity mActivity, final RelativeLayout rlt_native, String nameActivity) {
        // Placeholder shown while the banner loads; onAdLoaded replaces it, and on failure it is
        // resized and left for AppLovin.
        final View adsLoadingLayout = mActivity.getLayoutInflater().inflate(R.layout.ads_item_admob_banner, null);

        // With no container nothing at all is loaded.
        if (rlt_native != null) {
            rlt_native.removeAllViews();

            // AdMob is used only when neither applovin_enable nor applovin_enable_banner is set
            // and the session's AdMob click limit has not been reached.
            if (!ConfigManager.getInstance().getBoolean("applovin_enable") && !SharedPreferencesUtils.getBoolean("admob_disable_session") && !ConfigManager.getInstance().getBoolean("applovin_enable_banner")) {
                RelativeLayout.LayoutParams paramsBannerLoad = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // AdSize heights are in dp, so the adaptive banner's height is converted to pixels
                // to size the placeholder like the banner that will replace it.
                paramsBannerLoad.height = Utils.convertDpToPx(mActivity, getAdSize(mActivity).getHeight());
                adsLoadingLayout.setLayoutParams(paramsBannerLoad);
                adsLoadingLayout.requestLayout();
                rlt_native.addView(adsLoadingLayout, paramsBannerLoad);
                rlt_native.requestLayout();
                // The AdView is created and loaded 100 ms later through a Handler on this thread's
                // looper, after the placeholder has been added and a layout requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final AdView adView = new AdView(mActivity);
                        String adUnitId;
                        // The per-screen unit comes first: for a screen named MainActivity the key
                        // MainActivity_banner_id is tried, and the global admob_banner unit is
                        // used when that string is empty.
                        if (ConfigManager.getInstance().getString(nameActivity + "_banner_id").isEmpty()) {
                            adUnitId = ConfigManager.getInstance().getString("admob_banner");
                        } else {
                            adUnitId = ConfigManager.getInstance().getString(nameActivity + "_banner_id");
                        }

                        adView.setAdUnitId(adUnitId);
                        // The click counter for this ad unit starts again at 0 on each load, so
                        // the invalid-click limit counts only clicks since the latest load of this
                        // unit.
                        SharedPreferencesUtils.setInt(adUnitId.concat("_click"), 0);

                        adView.setAdSize(getAdSize(mActivity));
                        AdRequest adRequest;
                        // Collapsible extras, anchored at the bottom and carrying a fresh random
                        // request id on each load, are attached only when the screen's
                        // _banner_collapsible flag is set; otherwise a plain request is sent.
                        Bundle extras = new Bundle();
                        extras.putString("collapsible", "bottom");
                        extras.putString("collapsible_request_id", UUID.randomUUID().toString());
                        if (ConfigManager.getInstance().getBoolean(nameActivity + "_banner_collapsible")) {
                            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        } else {
                            adRequest = new AdRequest.Builder().build();
                        }
                        // Handles clicks, failure and success for this one AdView; the captured
                        // adUnitId keys its click counter.
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                // Read, increment and write of the per-unit counter in
                                // preferences: with admob_invalid_banner_click at 2, the second
                                // click on this unit triggers removal.
                                SharedPreferencesUtils.setInt(adUnitId + "_click", SharedPreferencesUtils.getInt(adUnitId + "_click") + 1);
                                // Once the per-unit limit is reached, the whole container is
                                // emptied 100 ms later and the activity's stored native ad is
                                // destroyed.
                                if (SharedPreferencesUtils.getInt(adUnitId + "_click") >= ConfigManager.getInstance().getLong("admob_invalid_banner_click")) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                rlt_native.removeAllViews();
                                                rlt_native.requestLayout();
                                                // The activity is cast to BaseAdsActivity to reach
                                                // its nativeAd field; a ClassCastException for
                                                // another activity type, like any exception in this
                                                // block, is caught and ignored.
                                                if (((BaseAdsActivity) mActivity).nativeAd != null) {
                                                    ((BaseAdsActivity) mActivity).nativeAd.destroy();
                                                }
                                            } catch (Exception e) {

                                            }
                                        }
                                    }, 100);
                                }
                                // Session-wide AdMob click total, shared with the interstitial and
                                // native click handlers; a missing value counts from 0, so the
                                // first click stores 1.
                                int actionAdClicked = SharedPreferencesUtils.getInt("admob_total_click_per_session", 0) + 1;
                                SharedPreferencesUtils.setInt("admob_total_click_per_session", actionAdClicked);
                                // At the admob_total_click_per_session limit the session flag and
                                // click time are stored, which sends later banners, natives and
                                // interstitial shows to AppLovin, and an AppLovin interstitial is
                                // loaded after a random 1000 to 1999 ms.
                                if (actionAdClicked >= ConfigManager.getInstance().getLong("admob_total_click_per_session")) {
                                    SharedPreferencesUtils.setBoolean("admob_disable_session", true);
                                    SharedPreferencesUtils.setLong("admob_time_click", System.currentTimeMillis());
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The cast to AppCompatActivity can throw for other
                                                // activity types; the exception is swallowed so the
                                                // click handler still finishes.
                                                AppLovinHelp.getInstance().loadInterstitialAd((AppCompatActivity) mActivity);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }, new Random().nextInt(1000) + 1000);

                                }
                                try {

                                    // Each click is logged as a select_content analytics event
                                    // whose item_id carries the running session count, so the
                                    // third click sends click_ad_3; any exception from getting the
                                    // analytics instance or logging is swallowed.
                                    FirebaseAnalytics firebaseAnalytics = null;
                                    try {
                                        firebaseAnalytics = FirebaseAnalytics.getInstance(AdsOpenManager.getInstance().getCurrentActivity());
                                        Bundle bundle = new Bundle();
                                        bundle.putString("item_id", "click_ad_" + actionAdClicked);
                                        bundle.putString("item_name", "admob_click");
                                        bundle.putString("content_type", "image");
                                        firebaseAnalytics.logEvent("select_content", bundle);
                                    } catch (Exception e) {
                                    }


                                } catch (Exception e) {
                                }

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // On failure the slot is not left empty: the placeholder is shrunk
                                // to the fixed banner_height dimension and AppLovin is asked for a
                                // banner after a random 300 to 499 ms.
                                super.onAdFailedToLoad(loadAdError);
                                Log.e("ads.dev", "Banner onAdFailedToLoad");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reuses the RelativeLayout params given to the
                                        // placeholder before it was added, changing only the
                                        // height.
                                        RelativeLayout.LayoutParams paramsBannerLoad = (RelativeLayout.LayoutParams) adsLoadingLayout.getLayoutParams();
                                        paramsBannerLoad.height = mActivity.getResources().getDimensionPixelSize(R.dimen.banner_height);
                                        adsLoadingLayout.setLayoutParams(paramsBannerLoad);
                                        adsLoadingLayout.requestLayout();

                                        AppLovinHelp.getInstance().loadBanner(mActivity, rlt_native);
                                    }
                                }, new Random().nextInt(200) + 300);

                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // The AdView replaces the placeholder only on success; any
                                // exception while swapping the views is ignored.
                                Log.e("ads.dev", "Banner onAdLoaded");
                                try {
                                    if (mActivity != null) {
                                        rlt_native.removeAllViews();
                                        rlt_native.addView(adView);
                                    }
                                } catch (Exception e) {

                                }

                            }
                        });
                        adView.loadAd(adRequest);
                        Log.e("ads.dev", "Banner load ads");
                    }
                }, 100);

            } else {
                // AppLovin branch: the placeholder gets the fixed banner_height dimension instead
                // of an adaptive height, and AppLovin loads into the same container 100 ms later.
                RelativeLayout.LayoutParams paramsBannerLoad = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsBannerLoad.height = mActivity.getResources().getDimensionPixelSize(R.dimen.banner_height);
                adsLoadingLayout.setLayoutParams(paramsBannerLoad);
                adsLoadingLayout.requestLayout();
                rlt_native.addView(adsLoadingLayout, paramsBannerLoad);
                rlt_native.requestLayout();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLovinHelp.getInstance().loadBanner(mActivity, rlt_native);
                    }
                }, 100);
            }
        }
    }

    /**
     * True only when an AdMob interstitial is cached and the context is an Activity; a null
     * context fails the instanceof test and yields false.
     */
    private boolean canShowInterstitialAd(Context context) {
        boolean showAds = true;
        if (mInterstitialAd == null) {
            showAds = false;
        }

        if (!(context instanceof Activity)) {
            showAds = false;
        }
        return showAds;
    }

    /**
     * Preloads one AdMob interstitial into mInterstitialAd, or hands loading to AppLovinHelp when
     * applovin_enable or applovin_enable_inter is set. Called from init, and again from the
     * dismiss and failed-show callbacks to keep an ad ready.
     */
    private void loadInterstitialAd(final Activity context) {
        // An ad already cached is kept, so repeated calls do not start overlapping loads.
        if (mInterstitialAd != null) return;

        if (ConfigManager.getInstance().getBoolean("applovin_enable") || ConfigManager.getInstance().getBoolean("applovin_enable_inter")) {
            AppLovinHelp.getInstance().loadInterstitialAd(context);

        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            Log.e("ads.dev", "InterstitialAd load ads");
            // Uses the global admob_inter unit; interstitials have no per-screen unit here.
            InterstitialAd.load(context, ConfigManager.getInstance().getString("admob_inter"), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // After a failed AdMob load the field stays null and an AppLovin
                            // interstitial is loaded after a random 1000 to 1999 ms, so the show
                            // paths can fall back to it.
                            Log.e("ads.dev", "InterstitialAd onAdFailedToLoad");
                            mInterstitialAd = null;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppLovinHelp.getInstance().loadInterstitialAd(context);
                                }
                            }, new Random().nextInt(1000) + 1000);

                        }

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            Log.e("ads.dev", "InterstitialAd onAdLoaded");
                            // The content callback is attached right away, so its click, dismiss
                            // and failure handling applies to whichever show call later displays
                            // this ad.
                            mInterstitialAd = interstitialAd;
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                    // Same session click total as in the banner and native
                                    // handlers.
                                    int actionAdClicked = SharedPreferencesUtils.getInt("admob_total_click_per_session", 0) + 1;
                                    SharedPreferencesUtils.setInt("admob_total_click_per_session", actionAdClicked);
                                    if (actionAdClicked >= ConfigManager.getInstance().getLong("admob_total_click_per_session")) {
                                        SharedPreferencesUtils.setBoolean("admob_disable_session", true);
                                        SharedPreferencesUtils.setLong("admob_time_click", System.currentTimeMillis());
                                        // Besides storing the session flag and time, the open-ads
                                        // manager is told to dismiss its ads, and an AppLovin
                                        // interstitial is loaded after 1000 to 1999 ms.
                                        AdsOpenManager.getInstance().dismisAds();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppLovinHelp.getInstance().loadInterstitialAd(context);
                                            }
                                        }, new Random().nextInt(1000) + 1000);
                                    }
                                    try {

                                        // Click analytics as in the banner handler, with every
                                        // failure ignored.
                                        FirebaseAnalytics firebaseAnalytics = null;
                                        try {
                                            firebaseAnalytics = FirebaseAnalytics.getInstance(AdsOpenManager.getInstance().getCurrentActivity());
                                            Bundle bundle = new Bundle();
                                            bundle.putString("item_id", "click_ad_" + actionAdClicked);
                                            bundle.putString("item_name", "admob_click");
                                            bundle.putString("content_type", "image");
                                            firebaseAnalytics.logEvent("select_content", bundle);
                                        } catch (Exception e) {
                                        }

                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // This reports to whichever listener the last show call
                                    // stored in the field. The next ad is
                                    // preloaded, and TimeLoad restarts the gap from the moment the
                                    // ad closed.
                                    if (adCloseListener != null)
                                        adCloseListener.onAdClosed(true);
                                    loadInterstitialAd(context);
                                    TimeLoad = System.currentTimeMillis();

                                    // The close time also goes to AdsOpenManager as its open-ad
                                    // show time.
                                    AdsOpenManager.getInstance().setTimeShowOpenAds(System.currentTimeMillis());
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // The ad that failed is dropped and a new one preloaded, as
                                    // on dismiss.
                                    mInterstitialAd = null;
                                    if (adCloseListener != null)
                                        adCloseListener.onAdClosed(false);
                                    loadInterstitialAd(context);
                                }

                                // Clearing the field on show keeps this ad from being shown again
                                // through it and lets the reload after dismissal run, since
                                // loadInterstitialAd returns early while the field is set.
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    mInterstitialAd = null;
                                }
                            });

                        }
                    });
        }

    }

    public AdCloseListener getAdCloseListener() {
        return adCloseListener;
    }

    public AdEventFinishListerner getAdEventFinishListerner() {
        return adEventFinishListerner;
    }

    /**
     * Pass-through to ConfigManager, for callers that read config values through this class.
     */
    public boolean getFirebaseRemoteConfigBoolean(String key) {
        return ConfigManager.getInstance().getBoolean(key);
    }

    public long getFirebaseRemoteConfigLong(String key) {
        return ConfigManager.getInstance().getLong(key);
    }

    /**
     * Gap in milliseconds as computed by init; 0 until init has run.
     */
    public long getTimeDistanceBetweenInter() {
        return TimeDistanceBetweenInter;
    }

    public long getTimeLoad() {
        return TimeLoad;
    }

    /**
     * Call once before interstitials are requested. Reads the gap and screen threshold from
     * config, back-dates TimeLoad, initialises AppLovinHelp and schedules the first AdMob
     * interstitial load 3 s later.
     */
    public void init(final Activity context) {

        // Config holds seconds; a value of 30 becomes 30000 ms.
        TimeDistanceBetweenInter = ConfigManager.getInstance().getLong("inter_distance") * 1000;

        // count_screen_inter is read straight from the remote config client's caches rather than
        // through a ConfigManager getter: first the activated values, then the defaults.
        RemoteConfigClient configClient = ConfigManager.getInstance().configClient;
        ConfigCache activatedCache = configClient.activatedCache;
        ConfigValues activatedValues = activatedCache.getValues();
        Double activatedCount;
        if (activatedValues != null) {
            try {
                // getDouble throws JSONException for a missing or non-numeric entry, which is
                // treated as having no activated value.
                activatedCount = activatedValues.json.getDouble("count_screen_inter");
            } catch (JSONException e) {
                activatedCount = null;
            }
        } else {
            activatedCount = null;
        }
        double countScreenValue;
        if (activatedCount != null) {
            // Only a value taken from the activated cache is reported through notifyValueRead; a
            // default or missing value is not.
            configClient.notifyValueRead("count_screen_inter", activatedCache.getValues());
            countScreenValue = activatedCount;
        } else {
            Double defaultCount = null;
            ConfigValues defaultValues = configClient.defaultsCache.getValues();
            if (defaultValues != null) {
                try {
                    defaultCount = defaultValues.json.getDouble("count_screen_inter");
                } catch (JSONException e) {
                }
            }
            if (defaultCount != null) {
                countScreenValue = defaultCount;
            } else {
                // With neither an activated nor a default value the miss is logged and the
                // threshold becomes 0.
                RemoteConfigClient.logMissingValue("count_screen_inter", "Double");
                countScreenValue = 0.0;
            }
        }
        // The cast truncates, so 2.9 gives 2; a threshold of 0 lets the count gate pass on the
        // first request, when countScreen is already 1.
        CountScreenInter = (int) countScreenValue;

        // TimeLoad is placed in the past so the first interstitial waits inter_distance_start
        // seconds rather than the full gap: with inter_distance 30 and inter_distance_start 10,
        // TimeLoad is now minus 20000 ms, and TimeLoad + 30000 passes the current time after 10 s.
        TimeLoad = System.currentTimeMillis() - ((ConfigManager.getInstance().getLong("inter_distance") - ConfigManager.getInstance().getLong("inter_distance_start")) * 1000);
        AppLovinHelp.getInstance().init(context);
        // The first AdMob load waits 3000 ms after init.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        loadInterstitialAd(context);
                    }
                },
                3000);
    }

    /**
     * Builds the right-hand done control in ln_right_control: the black or normal layout, a label
     * or an icon depending on the screen's _show_ic flag, an optional looping animation, and
     * clicks on either forwarded to nativeEventDoneListener. A destroyed activity gets nothing.
     */
    public void initButtonRight(final Activity mActivity, String nameActivity, String text, boolean isFullScreen, final NativeEventDoneListener nativeEventDoneListener) {
        if (mActivity.isDestroyed()) {

        } else {
            String className = nameActivity;
            // Keeps the part after the last dot, so "class com.app.MainActivity" becomes
            // MainActivity and a nested class keeps its Outer$Inner form; a name with no dot, or
            // with a dot only at index 0, is used unchanged.
            int index = className.lastIndexOf(".");
            if (index > 0) {
                className = className.substring(index + 1, className.length());
            }
            final LinearLayout ln_right_control = mActivity.findViewById(R.id.ln_right_control);

            // Without the container in the activity's layout, or with null text, the control is
            // left as it is.
            if (ln_right_control != null && text != null) {

                // Animation starts only for screens whose _enable_anim suffix matches: a 1000 ms
                // bounce when the icon is shown, otherwise a 2000 ms pulse, both repeating without
                // end.
                if (SuffixUtils.matchesSuffix(className, "_enable_anim", ConfigManager.getInstance())) {
                    if (SuffixUtils.matchesSuffix(className, "_show_ic", ConfigManager.getInstance())) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The pivot is computed from the control's width and height when
                                // the runnable runs 200 ms later, not when it is scheduled, giving
                                // layout a chance to size the control first.
                                YoYo.with(Techniques.Bounce)
                                        .duration(1000)
                                        .repeat(Animation.INFINITE)
                                        .pivot(ln_right_control.getWidth() / 2, ln_right_control.getHeight() / 2)
                                        .repeatMode(Animation.INFINITE)
                                        .playOn(ln_right_control);
                            }
                        }, 200);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                YoYo.with(Techniques.Pulse)
                                        .duration(2000)
                                        .repeat(Animation.INFINITE)
                                        .pivot(ln_right_control.getWidth() / 2, ln_right_control.getHeight() / 2)
                                        .repeatMode(Animation.INFINITE)
                                        .playOn(ln_right_control);
                            }
                        }, 200);
                    }
                }
                // Inflated without a parent; the layout params come from the addView call below.
                final View controlView =
                        mActivity
                                .getLayoutInflater()
                                .inflate(isFullScreen ? R.layout.native_right_control_black : R.layout.native_right_control, null);
                // Old content is cleared first, so repeated calls leave a single control.
                ln_right_control.removeAllViews();
                ln_right_control.addView(controlView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ln_right_control.requestLayout();
                // Label and icon are looked up inside the newly added control; both are set up and
                // wired, and only the visibility choice below decides which one the user sees.
                TextView txt_done_native_ads = ln_right_control.findViewById(R.id.txt_done_native_ads);
                ImageView ic_done_native_ads = ln_right_control.findViewById(R.id.ic_done_native_ads);
                Utils.setUpToolBar(mActivity, ic_done_native_ads);
                txt_done_native_ads.setText(text);
                txt_done_native_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nativeEventDoneListener.onDone();

                    }
                });
                ic_done_native_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nativeEventDoneListener.onDone();
                    }
                });
                // A matching _show_ic picks the icon; otherwise the text label is shown.
                if (SuffixUtils.matchesSuffix(className, "_show_ic", ConfigManager.getInstance())) {
                    ic_done_native_ads.setVisibility(View.VISIBLE);
                    txt_done_native_ads.setVisibility(View.GONE);
                } else {
                    ic_done_native_ads.setVisibility(View.GONE);
                    txt_done_native_ads.setVisibility(View.VISIBLE);
                }


            }
        }
    }

    public boolean isInterAdsJustShow() {
        return isInterAdsJustShow;
    }

    /**
     * Passes the activity's class string, for example "class com.app.MainActivity", which
     * loadBanner trims to MainActivity for its config keys.
     */
    public void loadBanner(final Activity mActivity) {
        loadBanner(mActivity, mActivity.getClass().toString());

    }

    /**
     * Defaults shared by these overloads: no label, no listener, no root view, normal colours,
     * native shown, 8 dp margin.
     */
    public void loadNative(Activity mActivity) {
        loadNative(mActivity, mActivity.getClass().toString(), null, null, null, false, true, 8);
    }

    /**
     * As above with a margin in dp chosen by the caller.
     */
    public void loadNative(Activity mActivity, int margin) {
        loadNative(mActivity, mActivity.getClass().toString(), null, null, null, false, true, margin);
    }

    /**
     * isShowBanner is passed on as showNative; false empties the native container.
     */
    public void loadNative(Activity mActivity, String nameActivity, String text, boolean isShowBanner, NativeEventDoneListener nativeEventDoneListener) {
        loadNative(mActivity, nameActivity, text, nativeEventDoneListener, null, false, isShowBanner, 8);
    }

    public void loadNative(Activity mActivity, String nameActivity, String text, NativeEventDoneListener nativeEventDoneListener) {
        loadNative(mActivity, nameActivity, text, nativeEventDoneListener, null, false, true, 8);
    }

    public void loadNative(Activity mActivity, String nameActivity, String text, NativeEventDoneListener nativeEventDoneListener, int margin) {
        loadNative(mActivity, nameActivity, text, nativeEventDoneListener, null, false, true, margin);
    }

    public void loadNative(Activity mActivity, String nameActivity, String text) {
        loadNative(mActivity, nameActivity, null, null, null, false, true, 8);
    }

    /**
     * Looks views up inside rootView instead of the activity.
     */
    public void loadNative(Activity mActivity, String nameActivity, RelativeLayout rootView) {
        loadNative(mActivity, nameActivity, null, null, rootView, false, true, 8);
    }

    public void loadNative(Activity mActivity, String nameActivity, String text, NativeEventDoneListener nativeEventDoneListener, RelativeLayout rootView) {
        loadNative(mActivity, nameActivity, text, nativeEventDoneListener, rootView, false, true, 8);
    }

    /**
     * Builds the optional done control (same steps as initButtonRight) and then fills rlt_native
     * from config: empty for pro users, disabled ads or a per-screen _disable_native, a banner for
     * _enable_banner, an AppLovin native when AppLovin is selected or the session is disabled,
     * otherwise an AdMob native that falls back to AppLovin on failure. MARGIN_SPACE is the margin
     * in dp on all four sides.
     */
    public void loadNative(Activity mActivity, String nameActivity, final String text, final NativeEventDoneListener nativeEventDoneListener, final RelativeLayout rootView, boolean isFullScreen, boolean showNative, int MARGIN_SPACE) {
        // A destroyed activity gets no views and no ad loads.
        if (mActivity.isDestroyed()) {
            return;
        }
        String className = nameActivity;
        // Same trimming as in initButtonRight: everything after the last dot.
        int index = nameActivity.lastIndexOf(".");
        if (index > 0) {
            className = nameActivity.substring(index + 1, nameActivity.length());
        }
        final String finalClassName = className;
        // With rootView set, every view is looked up inside it; otherwise in the activity's
        // content.
        final LinearLayout ln_right_control = rootView != null ? rootView.findViewById(R.id.ln_right_control) : mActivity.findViewById(R.id.ln_right_control);
        // These stay null when no control is built, which is why each visibility change below
        // checks them first.
        TextView txt_done_native_ads = null;
        ImageView ic_done_native_ads = null;
        if (ln_right_control != null && text != null) {

            // Same animation rules as in initButtonRight.
            if (SuffixUtils.matchesSuffix(finalClassName, "_enable_anim", ConfigManager.getInstance())) {
                if (SuffixUtils.matchesSuffix(finalClassName, "_show_ic", ConfigManager.getInstance())) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            YoYo.with(Techniques.Bounce)
                                    .duration(1000)
                                    .repeat(Animation.INFINITE)
                                    .pivot(ln_right_control.getWidth() / 2, ln_right_control.getHeight() / 2)
                                    .repeatMode(Animation.INFINITE)
                                    .playOn(ln_right_control);
                        }
                    }, 200);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            YoYo.with(Techniques.Pulse)
                                    .duration(2000)
                                    .repeat(Animation.INFINITE)
                                    .pivot(ln_right_control.getWidth() / 2, ln_right_control.getHeight() / 2)
                                    .repeatMode(Animation.INFINITE)
                                    .playOn(ln_right_control);
                        }
                    }, 200);
                }
            }
            final View controlView =
                    mActivity
                            .getLayoutInflater()
                            .inflate(isFullScreen ? R.layout.native_right_control_black : R.layout.native_right_control, null);
            ln_right_control.removeAllViews();
            ln_right_control.addView(controlView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ln_right_control.requestLayout();
            txt_done_native_ads = ln_right_control.findViewById(R.id.txt_done_native_ads);
            ic_done_native_ads = ln_right_control.findViewById(R.id.ic_done_native_ads);
            Utils.setUpToolBar(mActivity, ic_done_native_ads);
            txt_done_native_ads.setText(text);
            txt_done_native_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nativeEventDoneListener.onDone();

                }
            });
            ic_done_native_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nativeEventDoneListener.onDone();
                }
            });


            if (SuffixUtils.matchesSuffix(finalClassName, "_show_ic", ConfigManager.getInstance())) {
                ic_done_native_ads.setVisibility(View.VISIBLE);
                txt_done_native_ads.setVisibility(View.GONE);
            } else {
                ic_done_native_ads.setVisibility(View.GONE);
                txt_done_native_ads.setVisibility(View.VISIBLE);
            }

        }
        RelativeLayout rlt_native = rootView != null ? rootView.findViewById(R.id.rlt_native) : mActivity.findViewById(R.id.rlt_native);

        // With showNative false the container is emptied and only the text label is left visible.
        if (!showNative) {
            rlt_native.removeAllViews();
            rlt_native.requestLayout();
            if (ic_done_native_ads != null) {
                ic_done_native_ads.setVisibility(View.GONE);
            }
            if (txt_done_native_ads != null) {
                txt_done_native_ads.setVisibility(View.VISIBLE);
            }
        } else {
            // Pro users, a false enable_ads or a true disable_ads_native get an empty container
            // and the label instead of the icon, and nothing is loaded.
            if (SharedPreferencesUtils.isPro() || !ConfigManager.getInstance().getBoolean("enable_ads") || ConfigManager.getInstance().getBoolean("disable_ads_native")) {
                if (rlt_native != null) {
                    rlt_native.removeAllViews();
                    rlt_native.requestLayout();
                }

                if (ic_done_native_ads != null) {
                    ic_done_native_ads.setVisibility(View.GONE);
                }
                if (txt_done_native_ads != null) {
                    txt_done_native_ads.setVisibility(View.VISIBLE);
                }
                return;
            }


            // A screen configured for a banner gets loadBanner with its simple class name instead
            // of a native ad.
            if (SuffixUtils.matchesSuffix(finalClassName, "_enable_banner", ConfigManager.getInstance())) {

                if (ic_done_native_ads != null) {
                    ic_done_native_ads.setVisibility(View.GONE);
                }
                if (txt_done_native_ads != null) {
                    txt_done_native_ads.setVisibility(View.VISIBLE);
                }
                loadBanner(mActivity, finalClassName);

                return;
            }
            // Per-screen switch that leaves the native slot empty.
            if (SuffixUtils.matchesSuffix(finalClassName, "_disable_native", ConfigManager.getInstance())) {
                rlt_native.removeAllViews();
                rlt_native.requestLayout();

                if (ic_done_native_ads != null) {
                    ic_done_native_ads.setVisibility(View.GONE);
                }
                if (txt_done_native_ads != null) {
                    txt_done_native_ads.setVisibility(View.VISIBLE);
                }
                return;
            }
            View adsLoadingLayout;
            View adsNativeLayout;
            // _enable_native_larger picks the larger layouts over the medium ones; _bottom_new
            // changes only which ad layout is inflated, and the loading placeholder is the same
            // either way.
            if (!SuffixUtils.matchesSuffix(finalClassName, "_enable_native_larger", ConfigManager.getInstance())) {
                if (!SuffixUtils.matchesSuffix(finalClassName, "_bottom_new", ConfigManager.getInstance())) {
                    adsLoadingLayout = mActivity.getLayoutInflater().inflate(R.layout.native_ads_medium_bottom_loading, null);
                    adsNativeLayout = mActivity.getLayoutInflater().inflate(R.layout.native_ads_medium_bottom_new, null);
                } else {
                    adsLoadingLayout = mActivity.getLayoutInflater().inflate(R.layout.native_ads_medium_bottom_loading, null);
                    adsNativeLayout = mActivity.getLayoutInflater().inflate(R.layout.native_ads_medium_bottom, null);
                }
            } else {
                if (!SuffixUtils.matchesSuffix(finalClassName, "_bottom_new", ConfigManager.getInstance())) {
                    adsLoadingLayout = mActivity.getLayoutInflater().inflate(R.layout.native_ads_larger_bottom_loading, null);
                    adsNativeLayout = mActivity.getLayoutInflater().inflate(R.layout.native_ads_larger_bottom_new, null);
                } else {
                    adsLoadingLayout = mActivity.getLayoutInflater().inflate(R.layout.native_ads_larger_bottom_loading, null);
                    adsNativeLayout = mActivity.getLayoutInflater().inflate(R.layout.native_ads_larger_bottom, null);
                }
            }

            // All ad work below needs the container; without it nothing is loaded.
            if (rlt_native != null) {
                rlt_native.removeAllViews();
                // The placeholder gets the same MARGIN_SPACE dp margin on every side, converted to
                // pixels by Utils.convertDpToPx.
                RelativeLayout.MarginLayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                marginLayoutParams.setMargins(Utils.convertDpToPx(mActivity, MARGIN_SPACE), Utils.convertDpToPx(mActivity, MARGIN_SPACE), Utils.convertDpToPx(mActivity, MARGIN_SPACE), Utils.convertDpToPx(mActivity, MARGIN_SPACE));
                rlt_native.addView(adsLoadingLayout, marginLayoutParams);
                rlt_native.requestLayout();

                // container_ads_native is looked up after the placeholder has been attached; its
                // shimmer, when the layout has one, runs until an AdMob ad is bound.
                RelativeLayout container_ads_native = rootView != null ? rootView.findViewById(R.id.container_ads_native) : mActivity.findViewById(R.id.container_ads_native);
                final ShimmerFrameLayout shimmerLayout = container_ads_native.findViewById(R.id.shimmerLayout);
                if (shimmerLayout != null) {
                    shimmerLayout.startShimmer();
                }

                // AppLovin takes the slot when it is on globally, on for natives, on for this
                // screen, or when the AdMob session has been disabled by the click limit.
                if (ConfigManager.getInstance().getBoolean("applovin_enable") || SharedPreferencesUtils.getBoolean("admob_disable_session") || ConfigManager.getInstance().getBoolean("applovin_enable_native") || SuffixUtils.matchesSuffix(finalClassName, "_applovin_enable_native", ConfigManager.getInstance())) {
                    // applovin_native_disable then empties the slot entirely, with no AdMob
                    // attempt.
                    if (ConfigManager.getInstance().getBoolean("applovin_native_disable")) {
                        rlt_native.removeAllViews();
                        rlt_native.requestLayout();
                        return;
                    }
                    // AppLovin receives the container, the placeholder and the margin 100 ms
                    // later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppLovinHelp.getInstance().loadNative(mActivity, finalClassName, rlt_native, adsLoadingLayout, MARGIN_SPACE);
                        }
                    }, 100);
                    return;
                }


                // The native ad view comes from the inflated ad layout, which is not attached yet;
                // it is added to container_ads_native once an ad loads.
                final NativeAdView bannerAd = adsNativeLayout.findViewById(R.id.nativeAdView);

                // Per-screen unit, such as MainActivity_native_id for a screen named MainActivity,
                // or else the global admob_native unit.
                final String str_admob_native;
                if (ConfigManager.getInstance().getString(className + "_native_id").isEmpty()) {
                    str_admob_native = ConfigManager.getInstance().getString("admob_native");
                } else {
                    str_admob_native = ConfigManager.getInstance().getString(className + "_native_id");
                }
                // Per-unit click counter reset on each load, as for banners.
                SharedPreferencesUtils.setInt(str_admob_native.concat("_click"), 0);

                // The loader is built and started 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        AdLoader.Builder adLoader = new AdLoader.Builder(mActivity, str_admob_native).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                Log.e("ads.dev", "Native onNativeAdLoaded");
                                // The loaded ad is bound another 100 ms later; if the activity was
                                // destroyed in between, the ad is destroyed instead of shown.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mActivity.isDestroyed()) {
                                            nativeAd.destroy();
                                            return;
                                        }
                                        // After the shimmer stops, the ad is stored on the
                                        // BaseAdsActivity, where the invalid-click handler can
                                        // destroy it, and the container's current content is
                                        // replaced by the native ad view, which
                                        // Utils.populateUnifiedNativeAdView then fills.
                                        if (shimmerLayout != null) {
                                            shimmerLayout.stopShimmer();
                                        }
                                        ((BaseAdsActivity) mActivity).nativeAd = nativeAd;
                                        container_ads_native.removeAllViews();
                                        container_ads_native.addView(bannerAd);
                                        if (bannerAd != null) {
                                            if (nativeAd != null) {
                                                Utils.populateUnifiedNativeAdView(nativeAd, bannerAd);
                                            }
                                        }
                                    }
                                }, 100);

                            }
                        });

                        // Video starts muted; media is requested in landscape ratio, with the
                        // AdChoices icon at the top right.
                        VideoOptions videoOptions =
                                new VideoOptions.Builder().setStartMuted(true).build();

                        NativeAdOptions adOptions =
                                new NativeAdOptions.Builder()
                                        .setVideoOptions(videoOptions)
                                        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                        .build();

                        adLoader.withNativeAdOptions(adOptions);


                        // Click handling matches the banner's, with admob_invalid_native_click as
                        // the per-unit limit.
                        adLoader.withAdListener(new AdListener() {
                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                        SharedPreferencesUtils.setInt(str_admob_native + "_click", SharedPreferencesUtils.getInt(str_admob_native + "_click") + 1);
                                        // At the limit the whole rlt_native slot is emptied 100 ms
                                        // later and the stored native ad destroyed.
                                        if (SharedPreferencesUtils.getInt(str_admob_native + "_click") >= ConfigManager.getInstance().getLong("admob_invalid_native_click")) {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        rlt_native.removeAllViews();
                                                        rlt_native.requestLayout();
                                                        if (((BaseAdsActivity) mActivity).nativeAd != null) {
                                                            ((BaseAdsActivity) mActivity).nativeAd.destroy();
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            }, 100);
                                        }
                                        // Same session click total and limit as in the banner and
                                        // interstitial handlers, with a delayed AppLovin
                                        // interstitial load at the limit.
                                        int actionAdClicked = SharedPreferencesUtils.getInt("admob_total_click_per_session", 0) + 1;
                                        SharedPreferencesUtils.setInt("admob_total_click_per_session", actionAdClicked);
                                        if (actionAdClicked >= ConfigManager.getInstance().getLong("admob_total_click_per_session")) {
                                            SharedPreferencesUtils.setBoolean("admob_disable_session", true);
                                            SharedPreferencesUtils.setLong("admob_time_click", System.currentTimeMillis());
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        AppLovinHelp.getInstance().loadInterstitialAd((AppCompatActivity) mActivity);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }, new Random().nextInt(1000) + 1000);
                                        }
                                        try {

                                            // Click analytics as for banners, with every error
                                            // ignored.
                                            FirebaseAnalytics firebaseAnalytics = null;
                                            try {
                                                firebaseAnalytics = FirebaseAnalytics.getInstance(AdsOpenManager.getInstance().getCurrentActivity());
                                                Bundle bundle = new Bundle();
                                                bundle.putString("item_id", "click_ad_" + actionAdClicked);
                                                bundle.putString("item_name", "admob_click");
                                                bundle.putString("content_type", "image");
                                                firebaseAnalytics.logEvent("select_content", bundle);
                                            } catch (Exception e) {
                                            }
                                        } catch (Exception e) {
                                        }

                                    }

                                    // An AdMob failure hands the same container and placeholder to
                                    // AppLovin at once, with no extra delay.
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError adError) {
                                        AppLovinHelp.getInstance().loadNative(mActivity, finalClassName, rlt_native, adsLoadingLayout, MARGIN_SPACE);
                                        Log.e("ads.dev", "Native onAdFailedToLoad");
                                    }
                                })
                                .build().loadAd(new AdRequest.Builder().build());
                        Log.e("ads.dev", "Native ads load");
                    }
                }, 100);

            }
        }

    }

    /**
     * Preloads one rewarded ad, from AdMob or AppLovin by config, like loadInterstitialAd but
     * without any session check.
     */
    public void loadRewardAd(final Activity context) {
        // A cached ad blocks new loads.
        if (rewardedAd != null) return;
        if (ConfigManager.getInstance().getBoolean("applovin_enable") || ConfigManager.getInstance().getBoolean("applovin_enable_reward")) {
            AppLovinHelp.getInstance().loadRewardAd(context);
        } else {
            Log.e("ads.dev", "RewardAds load ads");
            AdRequest adRequest = new AdRequest.Builder().build();

            // Uses the global admob_reward unit.
            RewardedAd.load(context, ConfigManager.getInstance().getString("admob_reward"),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Unlike the interstitial, the AppLovin fallback load starts at once.
                            Log.e("ads.dev", "RewardedAd onAdFailedToLoad.");
                            rewardedAd = null;

                            AppLovinHelp.getInstance().loadRewardAd(context);
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {

                            rewardedAd = ad;
                            Log.e("ads.dev", "RewardedAd was loaded.");

                            // Dismissal clears the field and reloads; a failed show only clears
                            // it, so no new rewarded ad is requested here until loadRewardAd is
                            // called again.
                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    // Called when a click is recorded for an ad.
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {

                                    rewardedAd = null;
                                    // Don't forget to set the ad reference to null so you
                                    // don't show the ad a second time.

                                    loadRewardAd(context);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when ad fails to show.
                                    // Don't forget to set the ad reference to null so you
                                    // don't show the ad a second time.
                                    rewardedAd = null;
                                }

                                @Override
                                public void onAdImpression() {
                                    // Called when an impression is recorded for an ad.
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when ad is shown.
                                }
                            });

                        }
                    });
        }

    }

    /**
     * Lets the next interstitial request pass both gates: TimeLoad is set inter_distance times
     * 1010 ms back, so with inter_distance 30 it is now minus 30300 ms, 300 ms beyond a 30000 ms
     * gap, and countScreen is set to the threshold, which the next request raises above.
     */
    public void resetCountScreen() {
        setTimeLoad(System.currentTimeMillis() - (AdmobHelp.getInstance().getFirebaseRemoteConfigLong("inter_distance") * 1010));
        countScreen = CountScreenInter;
    }

    public void setAdEventFinishListerner(AdEventFinishListerner adEventFinishListerner) {
        this.adEventFinishListerner = adEventFinishListerner;
    }

    /**
     * Sets the request count directly; since the private show method adds 1 before comparing, a
     * value of the threshold minus 1 lets the very next request pass the count gate.
     */
    public void setCountScreen(int countScreen) {
        this.countScreen = countScreen;
    }

    public void setInterAdsJustShow(boolean interAdsJustShow) {
        isInterAdsJustShow = interAdsJustShow;
    }

    /**
     * Logs the whole seconds elapsed since the new value, so a TimeLoad 2500 ms ago logs 2.
     */
    public void setTimeLoad(long timeLoad) {
        TimeLoad = timeLoad;
        Log.e("ads.dev", "Time Load: " + (System.currentTimeMillis() - TimeLoad) / 1000);
    }

    /**
     * Per-placement kill switch: for adId 3 the key disable_show_inter_id_3 is checked, and when
     * it is true the listener gets false at once, without the request being counted.
     */
    public void showInterstitialAd(int adId, AdCloseListener adCloseListener) {
        if (ConfigManager.getInstance().getBoolean("disable_show_inter_id_" + adId)) {
            if (adCloseListener != null)
                adCloseListener.onAdClosed(false);
            return;
        }
        // Otherwise a normal request, with the loading screen and showing allowed.
        showInterstitialAd(adCloseListener, true);
    }

    public void showInterstitialAdNonLoading(AdCloseListener adCloseListener) {
        // Unlike showInterstitialAd, this skips the screen-count and time gates and only checks
        // that an ad is ready. The listener is stored for the AdMob ad's dismiss and failure
        // callbacks.
        this.adCloseListener = adCloseListener;
        // The ready check is given the current activity, so with no current activity it fails and
        // the AppLovin branch is tried.
        if (canShowInterstitialAd(AdsOpenManager.getInstance().getCurrentActivity())) {
            // Even with an AdMob ad ready, a disabled session sends the show to AppLovin, or
            // reports false when AppLovin has none.
            if (SharedPreferencesUtils.getBoolean("admob_disable_session")) {
                if (AppLovinHelp.getInstance().canShowInterstitialAd(AdsOpenManager.getInstance().getCurrentActivity())) {
                    AppLovinHelp.getInstance().showInterstitialAd(AdsOpenManager.getInstance().getCurrentActivity(), adCloseListener);
                } else {
                    if (adCloseListener != null)
                        adCloseListener.onAdClosed(false);
                }
            } else {
                // Shown at once with no loading screen; TimeLoad and the open-ad time are set now,
                // and again by the dismiss callback.
                mInterstitialAd.show(AdsOpenManager.getInstance().getCurrentActivity());
                TimeLoad = System.currentTimeMillis();
                AdsOpenManager.getInstance().setTimeShowOpenAds(System.currentTimeMillis());
            }

        } else {
            if (AppLovinHelp.getInstance().canShowInterstitialAd(AdsOpenManager.getInstance().getCurrentActivity())) {
                AppLovinHelp.getInstance().showInterstitialAd(AdsOpenManager.getInstance().getCurrentActivity(), adCloseListener);
            } else {
                if (this.adCloseListener != null)
                    this.adCloseListener.onAdClosed(false);
            }
        }

    }

    /**
     * Shows the cached AdMob rewarded ad, or delegates to AppLovinHelp when none is loaded. On the
     * AdMob path the listener is called only with true, when the reward is earned; closing without
     * a reward does not call it here.
     */
    public void showReward(final Activity context, AdCloseListener adCloseListener) {
        if (rewardedAd != null) {
            rewardedAd.show(
                    context,
                    new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            if (adCloseListener != null) {
                                adCloseListener.onAdClosed(true);
                            }

                        }
                    });
        } else {
            AppLovinHelp.getInstance().showReward(context, adCloseListener);
        }
    }

    /**
     * Default interstitial request: counted, gated and shown through the loading screen.
     */
    public void showInterstitialAd(AdCloseListener adCloseListener) {
        showInterstitialAd(adCloseListener, true);
    }

    /**
     * Also stores a finish listener, which this class only hands out through its getter.
     */
    public void showInterstitialAd(AdCloseListener adCloseListener, AdEventFinishListerner adEventFinishListerner) {
        this.adEventFinishListerner = adEventFinishListerner;
        showInterstitialAd(adCloseListener, true);
    }

    /**
     * The caller's flag goes to the third parameter, showAds, which can block showing outright;
     * the loading-screen flag is fixed to true.
     */
    public void showInterstitialAd(AdCloseListener adCloseListener, boolean showLoadingAds) {
        showInterstitialAd(adCloseListener, true, showLoadingAds);
    }

    /**
     * Central interstitial path. For an eligible request it either starts the loading-screen
     * activity or shows an ad directly, preferring a cached AdMob ad unless the session is
     * disabled, then an AppLovin ad; in every other case the listener is told false.
     */
    private void showInterstitialAd(final AdCloseListener adCloseListener, boolean showLoadingAds, boolean showAds) {
        // Counted before any check, so requests that fail the activity, pro or gate checks still
        // move countScreen toward the threshold.
        countScreen += 1;
        // Logs the count and the whole seconds since TimeLoad.
        Log.e("ads.dev", "Count Screen :" + countScreen + ", Time Load: " + (System.currentTimeMillis() - TimeLoad) / 1000);
        // The current activity must be a BaseAdsActivity. With none, or another kind, the listener
        // gets false at once.
        if (AdsOpenManager.getInstance().getCurrentActivity() == null || !(AdsOpenManager.getInstance().getCurrentActivity() instanceof BaseAdsActivity)) {
            if (adCloseListener != null)
                adCloseListener.onAdClosed(false);
            return;
        }
        // Stored only after the activity check, for the AdMob close and failure callbacks.
        this.adCloseListener = adCloseListener;
        // Pro users and a false enable_ads get false and no show.
        if (SharedPreferencesUtils.isPro() || !ConfigManager.getInstance().getBoolean("enable_ads")) {
            if (this.adCloseListener != null)
                this.adCloseListener.onAdClosed(false);
            return;
        }

        // Both gates and showAds must hold. With count_screen_inter 3 and inter_distance 30, the
        // first two requests fail the count gate; from the third on a show needs more than 30000
        // ms since TimeLoad, and since only setCountScreen can lower countScreen, later requests
        // are limited by the time gap alone.
        if (countScreen >= CountScreenInter && TimeLoad + TimeDistanceBetweenInter < System.currentTimeMillis() && showAds) {
            if (canShowInterstitialAd(AdsOpenManager.getInstance().getCurrentActivity())) {

                // A cached AdMob ad is passed over when the session is disabled; AppLovin is used
                // if it has an ad, otherwise the listener gets false.
                if (SharedPreferencesUtils.getBoolean("admob_disable_session")) {
                    if (AppLovinHelp.getInstance().canShowInterstitialAd(AdsOpenManager.getInstance().getCurrentActivity())) {
                        if (showLoadingAds) {
                            // The loading-screen route starts AdApperActivity with type inter; it
                            // does not touch TimeLoad or call the listener here.
                            Intent intent = new Intent(AdsOpenManager.getInstance().getCurrentActivity(), AdApperActivity.class);
                            intent.putExtra("type", "inter");
                            AdsOpenManager.getInstance().getCurrentActivity().startActivity(intent);
                        } else {
                            AppLovinHelp.getInstance().showInterstitialAd(AdsOpenManager.getInstance().getCurrentActivity(), adCloseListener);
                        }

                    } else {
                        if (this.adCloseListener != null)
                            this.adCloseListener.onAdClosed(false);
                    }
                } else {
                    if (showLoadingAds) {
                        Intent intent = new Intent(AdsOpenManager.getInstance().getCurrentActivity(), AdApperActivity.class);
                        intent.putExtra("type", "inter");
                        AdsOpenManager.getInstance().getCurrentActivity().startActivity(intent);
                    } else {
                        // Direct AdMob show; TimeLoad and the open-ad time are set at once.
                        mInterstitialAd.show(AdsOpenManager.getInstance().getCurrentActivity());
                        TimeLoad = System.currentTimeMillis();
                        AdsOpenManager.getInstance().setTimeShowOpenAds(System.currentTimeMillis());
                    }
                }
            } else {
                // No AdMob ad ready: AppLovin's ad is used if it has one, through the same
                // loading-screen or direct choice.
                if (AppLovinHelp.getInstance().canShowInterstitialAd(AdsOpenManager.getInstance().getCurrentActivity())) {
                    if (showLoadingAds) {
                        Intent intent = new Intent(AdsOpenManager.getInstance().getCurrentActivity(), AdApperActivity.class);
                        intent.putExtra("type", "inter");
                        AdsOpenManager.getInstance().getCurrentActivity().startActivity(intent);
                    } else {
                        AppLovinHelp.getInstance().showInterstitialAd(AdsOpenManager.getInstance().getCurrentActivity(), adCloseListener);
                    }

                } else {
                    if (this.adCloseListener != null)
                        this.adCloseListener.onAdClosed(false);
                }
            }

        } else {
            // Gates not met: the listener gets false and nothing is shown.
            if (this.adCloseListener != null)
                this.adCloseListener.onAdClosed(false);
            return;
        }


    }

    /**
     * Passes nameActivity on as the label text, with no root view and normal colours.
     */
    private void loadBanner(final Activity mActivity, String nameActivity, NativeEventDoneListener nativeEventDoneListener) {
        loadBanner(mActivity, nameActivity, nativeEventDoneListener, null, false);
    }

    /**
     * Builds the done control like initButtonRight, using text as the label, then loads the
     * activity's banner. Config keys come from the activity's own class name, not from text.
     */
    private void loadBanner(final Activity mActivity, String text, final NativeEventDoneListener nativeEventDoneListener, RelativeLayout rootView, boolean isFullScreen) {
        String className = mActivity.getClass().toString();
        int index = className.lastIndexOf(".");
        if (index > 0) {
            className = className.substring(index + 1, className.length());
        }
        final LinearLayout ln_right_control = rootView != null ? rootView.findViewById(R.id.ln_right_control) : mActivity.findViewById(R.id.ln_right_control);

        // The control is built only when the container exists and text is non-null; the banner is
        // loaded either way.
        if (ln_right_control != null && text != null) {

            if (SuffixUtils.matchesSuffix(className, "_enable_anim", ConfigManager.getInstance())) {
                if (SuffixUtils.matchesSuffix(className, "_show_ic", ConfigManager.getInstance())) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            YoYo.with(Techniques.Bounce)
                                    .duration(1000)
                                    .repeat(Animation.INFINITE)
                                    .pivot(ln_right_control.getWidth() / 2, ln_right_control.getHeight() / 2)
                                    .repeatMode(Animation.INFINITE)
                                    .playOn(ln_right_control);
                        }
                    }, 200);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            YoYo.with(Techniques.Pulse)
                                    .duration(2000)
                                    .repeat(Animation.INFINITE)
                                    .pivot(ln_right_control.getWidth() / 2, ln_right_control.getHeight() / 2)
                                    .repeatMode(Animation.INFINITE)
                                    .playOn(ln_right_control);
                        }
                    }, 200);
                }
            }
            final View controlView =
                    mActivity
                            .getLayoutInflater()
                            .inflate(isFullScreen ? R.layout.native_right_control_black : R.layout.native_right_control, null);
            ln_right_control.removeAllViews();
            ln_right_control.addView(controlView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ln_right_control.requestLayout();
            TextView txt_done_native_ads = ln_right_control.findViewById(R.id.txt_done_native_ads);
            ImageView ic_done_native_ads = ln_right_control.findViewById(R.id.ic_done_native_ads);
            Utils.setUpToolBar(mActivity, ic_done_native_ads);
            txt_done_native_ads.setText(text);
            txt_done_native_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nativeEventDoneListener.onDone();

                }
            });
            ic_done_native_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nativeEventDoneListener.onDone();
                }
            });
            if (SuffixUtils.matchesSuffix(className, "_show_ic", ConfigManager.getInstance())) {
                ic_done_native_ads.setVisibility(View.VISIBLE);
                txt_done_native_ads.setVisibility(View.GONE);
            } else {
                ic_done_native_ads.setVisibility(View.GONE);
                txt_done_native_ads.setVisibility(View.VISIBLE);
            }
        }
        // The banner is keyed on the activity itself, whatever text was.
        loadBanner(mActivity, mActivity.getClass().toString());
    }

    /**
     * Waits for the next layout pass of rlt_native and then runs loadBannerAds once, or empties
     * and hides rlt_native when the user is pro, ads are off or the screen's _disable_banner
     * suffix matches.
     */
    private void loadBanner(final Activity mActivity, String nameActivity) {

        // Reset before the null check, so even a call with a null activity clears the flag.
        initialLayoutComplete = false;

        if (mActivity == null) return;
        String className = nameActivity;
        int index = className.lastIndexOf(".");
        if (index > 0) {
            className = className.substring(index + 1, className.length());
        }
        String finalClassName = className;
        // Banners need a non-pro user, enable_ads true and no matching per-screen _disable_banner.
        if (!SharedPreferencesUtils.isPro() && ConfigManager.getInstance().getBoolean("enable_ads") && !SuffixUtils.matchesSuffix(className, "_disable_banner", ConfigManager.getInstance())) {
            final RelativeLayout container_ads_banner = mActivity.findViewById(R.id.rlt_native);
            if (container_ads_banner != null) {
                // Loading is deferred to the container's next global layout callback.
                ViewTreeObserver viewTreeObserver = container_ads_banner.getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Global layout fires on every layout pass. The listener removes itself on
                        // its first pass, and the flag limits loading to the first pass after this
                        // call.
                        container_ads_banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (!initialLayoutComplete) {
                            initialLayoutComplete = true;
                            loadBannerAds(mActivity, container_ads_banner, finalClassName);
                        }
                    }
                });
            }

        } else {
            // Disabled banners: the slot is emptied and set to GONE so it takes no space.
            final RelativeLayout container_ads_banner = mActivity.findViewById(R.id.rlt_native);
            if (container_ads_banner != null) {
                container_ads_banner.removeAllViews();
                container_ads_banner.requestLayout();
                container_ads_banner.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Anchored adaptive banner size for the current orientation, as wide as the full display in
     * dp.
     */
    private AdSize getAdSize(Activity act) {
        Display display = act.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density, truncated: 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act, adWidth);
    }
}
