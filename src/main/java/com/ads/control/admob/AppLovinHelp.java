/*
 * Wraps the AppLovin MAX SDK to load and show banner, interstitial, rewarded and native ads, and
 * logs each paid impression to Firebase Analytics as an "ad_impression" event. loadBanner,
 * loadInterstitialAd, loadReward and loadNative first initialize the SDK with the key from
 * ConfigManager when needed, then call the matching loader, so ads are requested only after
 * initialization. One shared instance holds the current interstitial and rewarded ads and the
 * listeners registered by showInterstitialAd and showReward. Ad callbacks later reload those ads
 * and notify the listeners. Banner and native loaders put their views into caller layouts and cast
 * the activity to BaseAdsActivity to store the ad view or loader, so the activity passed in must
 * be one.
 */
package com.ads.control.admob;

import config.ConfigManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.core.widgets.analyzer.SuffixUtils;

import com.ads.control.R;
import com.ads.control.activity.BaseAdsActivity;
import com.ads.control.utils.SharedPreferencesUtils;
import com.ads.control.utils.Utils;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

public class AppLovinHelp {
    /**
     * Created lazily by getInstance; every caller then shares the same ad objects, counter and
     * listeners.
     */
    private static AppLovinHelp instance;
    /**
     * Current interstitial. loadInter replaces it unless it is already ready, and the listener
     * reloads it in place after it is hidden or fails to display.
     */
    private MaxInterstitialAd mInterstitialAd;
    /**
     * Non-null while a rewarded ad is loading or waiting to be shown. loadRewardAd refuses to
     * start while it is set, so clearRewardedAd must null it before any reload.
     */
    private MaxRewardedAd rewardedAd;
    /**
     * Consecutive rewarded load failures; a successful load sets it back to 0, and it sets the
     * retry delay.
     */
    private int retryAttempt;
    /**
     * Set by showInterstitialAd. It is called with true when the interstitial is hidden, and with
     * false when the ad is skipped or fails to display.
     */
    private AdCloseListener adCloseListener;
    /**
     * Set by showReward and called, always with true, only from onUserRewarded.
     */
    private AdCloseListener adCloseListenerReward;
    private AppLovinHelp() {
    }

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static AppLovinHelp getInstance() {
        if (instance == null) {
            instance = new AppLovinHelp();
        }
        return instance;
    }

    public void init(Activity mActivity) {
    }

    public void loadBanner(Activity mActivity, final RelativeLayout container_ads_banner) {
        // If the SDK is not yet initialized, builds a config from "applovin_sdk_key" with the MAX
        // provider and loads the banner in the init callback; otherwise loads at once.
        if (!AppLovinSdk.getInstance(mActivity).isInitialized()) {
            Log.e("ads.tag", "AppLovinSdkInitializationConfiguration");
            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(ConfigManager.getInstance().getString("applovin_sdk_key"), mActivity)
                    .setMediationProvider(AppLovinMediationProvider.MAX)
                    .build();
            AppLovinSdk.getInstance(mActivity).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    loadBannerMax(mActivity, container_ads_banner) ;
                    Log.e("ads.tag", "AppLovinSdkInitializationConfiguration success");
                }
            });
        } else {
            loadBannerMax(mActivity, container_ads_banner);
        }
    }

    public void loadInterstitialAd(Activity context) {
        // Same initialize-then-load pattern as loadBanner, ending in loadInter.
        if (!AppLovinSdk.getInstance(context).isInitialized()) {
            Log.e("ads.tag", "AppLovinSdkInitializationConfiguration");
            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(ConfigManager.getInstance().getString("applovin_sdk_key"), context)
                    .setMediationProvider(AppLovinMediationProvider.MAX)
                    .build();
            AppLovinSdk.getInstance(context).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    Log.e("ads.tag", "AppLovinSdkInitializationConfiguration success");
                    loadInter(context);
                }
            });
        } else {
            loadInter(context);
        }
    }

    public void loadReward(Activity context) {
        // Same initialize-then-load pattern, ending in loadRewardAd.
        if (!AppLovinSdk.getInstance(context).isInitialized()) {
            Log.e("ads.tag", "AppLovinSdkInitializationConfiguration");
            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(ConfigManager.getInstance().getString("applovin_sdk_key"), context)
                    .setMediationProvider(AppLovinMediationProvider.MAX)
                    .build();
            AppLovinSdk.getInstance(context).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    Log.e("ads.tag", "AppLovinSdkInitializationConfiguration success");
                    loadRewardAd(context);
                }
            });
        } else {
            loadRewardAd(context);
        }
    }

    /**
     * Loads one rewarded ad for "applovin_reward_ads". It returns at once when an ad object
     * already exists or context is null, so calls made while an ad is loading or waiting do
     * nothing.
     */
    public void loadRewardAd(Activity context) {
        if (rewardedAd != null || context == null) return;
        Log.e("ads.tag", "applovin reward load ads");
        rewardedAd = MaxRewardedAd.getInstance(ConfigManager.getInstance().getString("applovin_reward_ads"), context);

        MaxRewardedAdListener rewardedAdListener = new MaxRewardedAdListener() {

            @Override
            public void onAdLoaded(@NonNull MaxAd maxAd) {
                Log.e("ads.tag", "RewardAds applovin load ads success");
                // Reset retry attempt
                retryAttempt = 0;
            }

            @Override
            public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError maxError) {
                // Rewarded ad failed to load; retry with exponentially growing delay
                retryAttempt++;
                // Only two retries happen: attempt 1 waits 2 s and attempt 2 waits 4 s. On the
                // third failure the instance is dropped, so a later loadRewardAd call can load
                // again.
                if (retryAttempt < 3) {
                    // The exponent is capped at 6, so no delay can exceed 64 seconds.
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                    // The no-argument Handler posts to the looper of the thread running this
                    // callback. The field is cleared first because loadRewardAd returns early
                    // while rewardedAd is non-null.
                    new Handler().postDelayed(() -> {
                        clearRewardedAd(AppLovinHelp.this);
                        loadRewardAd(context);
                    }, delayMillis);

                } else {
                    clearRewardedAd(AppLovinHelp.this);
                }
            }

            @Override
            public void onAdDisplayed(@NonNull MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(@NonNull MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(@NonNull MaxAd maxAd) {
                // rewarded ad is hidden. Pre-load the next ad
                clearRewardedAd(AppLovinHelp.this);
                // Clearing and then reloading gives the next showReward call a fresh ad instead of
                // the hidden instance.
                loadRewardAd(context);
                Log.e("ads.tag", "applovin reward onAdHidden");
            }

            @Override
            public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {
                // A failed display also clears and reloads; the reward listener is not called on
                // this path.
                clearRewardedAd(AppLovinHelp.this);
                loadRewardAd(context);
            }

            @Override
            public void onUserRewarded(@NonNull MaxAd maxAd, @NonNull MaxReward maxReward) {
                // Rewarded ad displayed to user and user has earned a reward.
                Log.e("ads.tag", "applovin onUserRewarded");
                // The only path that reaches adCloseListenerReward. Closing the ad without earning
                // a reward notifies no one.
                if (adCloseListenerReward != null) adCloseListenerReward.onAdClosed(true);
            }
        };
        rewardedAd.setListener(rewardedAdListener);
        // Logs every paid impression with the network, format label, ad unit id and revenue, and
        // the currency fixed to USD. The banner, native and interstitial loaders send the same
        // fields.
        rewardedAd.setRevenueListener(ad -> {
            double revenue = ad.getRevenue();
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle();
            params.putString("ad_platform", "appLovin");
            params.putString("ad_source", ad.getNetworkName());
            params.putString("ad_format", ad.getFormat().getLabel());
            params.putString("ad_unit_name", ad.getAdUnitId());
            params.putDouble("value", revenue);
            params.putString("currency", "USD");
            mFirebaseAnalytics.logEvent("ad_impression", params);
        });

        rewardedAd.loadAd();
    }

    /**
     * Shows the interstitial only when ads are allowed, the minimum gap since the last show has
     * passed and an ad is ready. In every other case the listener gets false immediately.
     */
    public void showInterstitialAd(Activity activity, AdCloseListener adCloseListener) {
        // Stored before any check, so onAdHidden and onAdDisplayFailed of the current interstitial
        // report to this listener.
        this.adCloseListener = adCloseListener;
        if (SharedPreferencesUtils.isPro() || !ConfigManager.getInstance().getBoolean("enable_ads")) {
            // Pro users and a false "enable_ads" flag skip the ad entirely, reported as not shown.
            if (adCloseListener != null) adCloseListener.onAdClosed(false);
            return;
        }
        // Both pacing values come from AdmobHelp. Example: last shown at 100000 ms with a 30000 ms
        // gap, a call at 120000 ms is refused because 130000 is not below 120000, while a call at
        // 131000 ms can show.
        long timeS = AdmobHelp.getInstance().getTimeLoad();
        long timeD = AdmobHelp.getInstance().getTimeDistanceBetweenInter();
        if (timeS + timeD < System.currentTimeMillis()) {
            if (canShowInterstitialAd(activity)) {
                mInterstitialAd.showAd();
                // Records the show time for pacing here and again in onAdHidden, and also in
                // AdsOpenManager so its open-ad timing counts this show.
                AdmobHelp.getInstance().setTimeLoad(System.currentTimeMillis());
                AdsOpenManager.getInstance().setTimeShowOpenAds(System.currentTimeMillis());
            } else {
                // Either no ready ad or a non-Activity context; the caller is told false right
                // away.
                if (adCloseListener != null) adCloseListener.onAdClosed(false);
            }
        } else {
            if (adCloseListener != null) adCloseListener.onAdClosed(false);
        }
    }

    /**
     * Shows the rewarded ad only when it exists and is ready. Otherwise it shows a short toast and
     * does not call the listener for this attempt.
     */
    public void showReward(Activity activity, AdCloseListener adCloseListener) {
        adCloseListenerReward = adCloseListener;
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.showAd();
        } else {
            Toast.makeText(activity, "The rewarded ad wasn't ready yet.", Toast.LENGTH_SHORT).show();
        }
    }

    public void loadNative(Activity mActivity, String nameActivity, RelativeLayout rootView, View adsLoadingLayout, int marginDp) {
        // Same initialize-then-load pattern, ending in loadNativeMax.
        if (!AppLovinSdk.getInstance(mActivity).isInitialized()) {
            Log.e("ads.tag", "AppLovinSdkInitializationConfiguration");
            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(ConfigManager.getInstance().getString("applovin_sdk_key"), mActivity)
                    .setMediationProvider(AppLovinMediationProvider.MAX)
                    .build();
            AppLovinSdk.getInstance(mActivity).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    Log.e("ads.tag", "AppLovinSdkInitializationConfiguration success");
                    loadNativeMax(mActivity, nameActivity, rootView, adsLoadingLayout, marginDp);
                }
            });
        } else {
            loadNativeMax(mActivity, nameActivity, rootView, adsLoadingLayout, marginDp);
        }
    }

    /**
     * Starts the shimmer placeholder found inside the container. When "enable_ads" is true, it
     * creates a banner for "applovin_banner_ads" that matches the parent width and has the height
     * of R.dimen.banner_height. With ads disabled the container is just emptied.
     */
    private void loadBannerMax(Activity mActivity, final RelativeLayout container_ads_banner) {
        ShimmerFrameLayout container_shimmer_banner = container_ads_banner.findViewById(R.id.shimmerLayout);
        if (container_shimmer_banner != null) container_shimmer_banner.startShimmer();

        if (ConfigManager.getInstance().getBoolean( "enable_ads")) {

            // The cast on the next line requires a BaseAdsActivity, which keeps a reference to
            // this banner view.
            final MaxAdView adView = new MaxAdView(ConfigManager.getInstance().getString("applovin_banner_ads"), mActivity);
            ((BaseAdsActivity) mActivity).adView = adView;
            int heightPx = mActivity.getResources().getDimensionPixelSize(R.dimen.banner_height);
            FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
            adView.setLayoutParams(adViewParams);
            adView.loadAd();
            Log.e("ads.tag", "AppLovin load banner");
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    if(mActivity != null) {
                        // Clears whatever the container held, such as the placeholder, before
                        // adding the loaded banner.
                        container_ads_banner.removeAllViews();
                        container_ads_banner.addView(adView);
                    }
                    Log.e("ads.tag", "AppLovin load banner onAdLoaded");
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    try {
                        // On failure the container is emptied so no placeholder remains; any
                        // exception from these view calls is swallowed.
                        container_ads_banner.removeAllViews();
                        container_ads_banner.requestLayout();
                        Log.e("ads.tag", "AppLovin load banner onAdLoadFailed");
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                }
                @Override
                public void onAdHidden(MaxAd ad) {
                }
                @Override
                public void onAdClicked(MaxAd ad) {
                }
                @Override
                public void onAdExpanded(MaxAd ad) {
                }
                @Override
                public void onAdCollapsed(MaxAd ad) {
                }
                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                }
            });
            // Same Firebase impression event as the rewarded ad.
            adView.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(@NonNull MaxAd ad) {
                    double revenue = ad.getRevenue();
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
                    Bundle params = new Bundle();
                    params.putString("ad_platform", "appLovin");
                    params.putString("ad_source", ad.getNetworkName());
                    params.putString("ad_format", ad.getFormat().getLabel());
                    params.putString("ad_unit_name", ad.getAdUnitId());
                    params.putDouble("value", revenue);
                    params.putString("currency", "USD");
                    mFirebaseAnalytics.logEvent("ad_impression", params);
                }
            });
        } else {
            container_ads_banner.removeAllViews();
        }
    }

    /**
     * Shows a loading layout in rootView, picks a medium or larger native template, then loads a
     * native ad for "applovin_native_ads" into it. When "applovin_native_disable" is true, the
     * root is only cleared.
     */
    private void loadNativeMax(Activity mActivity, String nameActivity, final RelativeLayout rootView, View adsLoadingLayout, int marginDp) {
        if (ConfigManager.getInstance().getBoolean( "applovin_native_disable")) {
            rootView.removeAllViews();
            rootView.requestLayout();
            return;
        }
        rootView.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The same dp margin, converted to pixels, is applied on all four sides.
        layoutParams.setMargins(Utils.convertDpToPx(mActivity, marginDp), Utils.convertDpToPx(mActivity, marginDp), Utils.convertDpToPx(mActivity, marginDp), Utils.convertDpToPx(mActivity, marginDp));
        // Must happen before the lookups below. rootView was just emptied, so
        // container_ads_native, shimmerLayout and rlt_native can only be found inside
        // adsLoadingLayout.
        rootView.addView(adsLoadingLayout, layoutParams);
        rootView.requestLayout();
        // Khởi tạo view ads
        final MaxNativeAdView nativeAdView;
        final RelativeLayout container_ads_native = rootView.findViewById(R.id.container_ads_native);
        final ShimmerFrameLayout shimmerFrameLayout = rootView.findViewById(R.id.shimmerLayout);
        if (shimmerFrameLayout != null) shimmerFrameLayout.startShimmer();
        // When SuffixUtils.matchesSuffix reports false for "_enable_native_larger", the medium
        // template is used, otherwise the larger one. A per-screen percentage then decides the
        // isTop argument.
        if (!SuffixUtils.matchesSuffix(nameActivity, "_enable_native_larger", ConfigManager.getInstance())) {
            // The key is built from nameActivity; the int cast truncates, so a configured 30.9
            // acts as 30.
            int percent = (int) ConfigManager.getInstance().getNumber(nameActivity + "_percent_native_medium_top");
            // The roll is 1 to 100 and must be at most percent. With percent 30, rolls 1 to 30
            // pass (30 %). With 0 none pass, and 100 always passes.
            if ((new SecureRandom().nextInt(100) + 1) <= percent) {
                nativeAdView = createNativeAdView(mActivity, true, true, nameActivity);
            } else {
                nativeAdView = createNativeAdView(mActivity, true, false, nameActivity);
            }

        } else {
            // The larger template reads its percentage from nameActivity plus
            // "_percent_native_top"; the roll works as in the medium branch.
            int percent = (int) ConfigManager.getInstance().getNumber(nameActivity + "_percent_native_top");
            if ((new SecureRandom().nextInt(100) + 1) <= percent) {
                nativeAdView = createNativeAdView(mActivity, false, true, nameActivity);
            } else {
                nativeAdView = createNativeAdView(mActivity, false, false, nameActivity);
            }
        }

        final RelativeLayout rlt_native = rootView.findViewById(R.id.rlt_native);
        // The loader is stored on the activity so onNativeAdLoaded can reach it along with the
        // previously loaded ad.
        MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(ConfigManager.getInstance().getString("applovin_native_ads"), mActivity);
        nativeAdLoader.loadAd(nativeAdView);
        Log.e("ads.tag", "Applovin load native ads");
        ((BaseAdsActivity) mActivity).nativeAdLoader = nativeAdLoader;
        final String idAdsFinal = ConfigManager.getInstance().getString("applovin_native_ads");
        // Resets the click counter, keyed by the ad unit id plus "_click", whenever a native load
        // starts, so the click limit below counts per load.
        SharedPreferencesUtils.setInt(idAdsFinal.concat("_click"), 0);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, MaxAd ad) {
                super.onNativeAdLoaded(nativeAdView, ad);
                try {
                    // At this point the activity's loader is this new one, and it destroys the ad
                    // kept from the earlier load before the new one is shown; any exception is
                    // ignored.
                    if (((BaseAdsActivity) mActivity).nativeAdLoader != null) {
                        ((BaseAdsActivity) mActivity).nativeAdLoader.destroy(((BaseAdsActivity) mActivity).loadedNativeAd);
                    }
                } catch (Exception e) {
                }
                if (shimmerFrameLayout != null) shimmerFrameLayout.stopShimmer();
                ((BaseAdsActivity) mActivity).loadedNativeAd = ad;
                container_ads_native.removeAllViews();
                // Adds the rendered view passed to this callback, which shadows the view built
                // above.
                container_ads_native.addView(nativeAdView);
                Log.e("ads.tag", "Applovin load native ads onNativeAdLoaded");
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
                super.onNativeAdLoadFailed(adUnitId, maxError);
                if (shimmerFrameLayout != null) shimmerFrameLayout.stopShimmer();
                // On failure the whole rlt_native area is cleared, so no stalled shimmer stays on
                // screen.
                rlt_native.removeAllViews();
                rlt_native.requestLayout();
                Log.e("ads.tag", "Applovin load native ads onNativeAdLoadFailed");
            }

            @Override
            public void onNativeAdExpired(MaxAd ad) {
                super.onNativeAdExpired(ad);
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                super.onNativeAdClicked(ad);
                // Counts this click in preferences. When the total reaches the
                // "admob_invalid_native_click" number, the native area is cleared 100 ms later.
                // Example: with a limit of 3, the first two clicks only count and the third hides
                // the ad.
                SharedPreferencesUtils.setInt(idAdsFinal + "_click", SharedPreferencesUtils.getInt(idAdsFinal + "_click") + 1);
                if (SharedPreferencesUtils.getInt(idAdsFinal + "_click") >= ConfigManager.getInstance().getNumber("admob_invalid_native_click")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Hide views quảng cáo
                            try {
                                rlt_native.removeAllViews();
                                rlt_native.requestLayout();
                            } catch (Exception e) {
                            }
                        }
                    }, 100);
                }
            }
        });
        // Same Firebase impression event as the other formats.
        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(@NonNull MaxAd ad) {
                double revenue = ad.getRevenue();
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
                Bundle params = new Bundle();
                params.putString("ad_platform", "appLovin");
                params.putString("ad_source", ad.getNetworkName());
                params.putString("ad_format", ad.getFormat().getLabel());
                params.putString("ad_unit_name", ad.getAdUnitId());
                params.putDouble("value", revenue);
                params.putString("currency", "USD");
                mFirebaseAnalytics.logEvent("ad_impression", params);
            }
        });
    }

    public void loadInter(Activity context) {
        // Returns early only when the current interstitial is ready. A missing or not-yet-ready
        // one is replaced by a new object for "applovin_inter_ads" that starts loading.
        if (mInterstitialAd != null && mInterstitialAd.isReady()) return;

        mInterstitialAd = new MaxInterstitialAd(ConfigManager.getInstance().getString("applovin_inter_ads"), context);
        mInterstitialAd.loadAd();
        Log.e("ads.tag", "AppLovin load inter");
        mInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.e("ads.tag", "AppLovin load inter onAdLoaded");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Reloads the current interstitial so the next showInterstitialAd can succeed,
                // then reports true and restarts the pacing gap from the moment the ad closed.
                getMInterstitialAd(AppLovinHelp.this).loadAd();
                if (adCloseListener != null) adCloseListener.onAdClosed(true);
                AdmobHelp.getInstance().setTimeLoad(System.currentTimeMillis());
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A failed display also reloads and reports false, without touching the pacing
                // time.
                getMInterstitialAd(AppLovinHelp.this).loadAd();
                Log.e("ads.tag", "AppLovin load inter onAdDisplayFailed");
                if (adCloseListener != null) adCloseListener.onAdClosed(false);
            }
        });

        mInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(@NonNull MaxAd ad) {
                double revenue = ad.getRevenue();

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Bundle params = new Bundle();
                params.putString("ad_platform", "appLovin");
                params.putString("ad_source", ad.getNetworkName());
                params.putString("ad_format", ad.getFormat().getLabel());
                params.putString("ad_unit_name", ad.getAdUnitId());
                params.putDouble("value", revenue);
                params.putString("currency", "USD");
                mFirebaseAnalytics.logEvent("ad_impression", params);
            }
        });
    }

    /**
     * isMedium picks the medium or the larger layout, and the "_bottom_new" suffix check picks
     * between the two layouts of that size. The layouts used when the check reports false bind
     * title, body, icon, ad choices and call to action. The others also bind the advertiser label
     * and star rating, and both larger layouts add a media view.
     */
    private MaxNativeAdView createNativeAdView(Activity context, boolean isMedium, boolean isTop, String nameActivity) {
        MaxNativeAdView maxNativeAdView;
        if (isMedium) {
            MaxNativeAdViewBinder binder;
            if (!SuffixUtils.matchesSuffix(nameActivity, "_bottom_new", ConfigManager.getInstance())) {
                binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ads_medium_bottom_applovin_new)
                        .setTitleTextViewId(R.id.native_ad_title)
                        .setBodyTextViewId(R.id.native_ad_body)
                        .setIconImageViewId(R.id.native_ad_icon)
                        .setOptionsContentViewGroupId(R.id.ad_choices_container)
                        .setCallToActionButtonId(R.id.native_ad_call_to_action)
                        .build();
            } else {
                binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ads_medium_bottom_applovin)
                        .setTitleTextViewId(R.id.native_ad_title)
                        .setBodyTextViewId(R.id.native_ad_body)
                        .setAdvertiserTextViewId(R.id.native_ad_sponsored_label)
                        .setIconImageViewId(R.id.native_ad_icon)
                        .setStarRatingContentViewGroupId(R.id.star_rating_view)
                        .setOptionsContentViewGroupId(R.id.ad_choices_container)
                        .setCallToActionButtonId(R.id.native_ad_call_to_action)
                        .build();
            }
            maxNativeAdView = new MaxNativeAdView(binder, context);
        } else {
            MaxNativeAdViewBinder binder;
            if (!SuffixUtils.matchesSuffix(nameActivity, "_bottom_new", ConfigManager.getInstance())) {
                binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ads_larger_bottom_applovin_new)
                        .setTitleTextViewId(R.id.native_ad_title)
                        .setBodyTextViewId(R.id.native_ad_body)
                        .setIconImageViewId(R.id.native_ad_icon)
                        .setMediaContentViewGroupId(R.id.native_ad_media)
                        .setOptionsContentViewGroupId(R.id.ad_choices_container)
                        .setCallToActionButtonId(R.id.native_ad_call_to_action)
                        .build();
            } else {
                binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ads_larger_bottom_applovin)
                        .setTitleTextViewId(R.id.native_ad_title)
                        .setBodyTextViewId(R.id.native_ad_body)
                        .setAdvertiserTextViewId(R.id.native_ad_sponsored_label)
                        .setIconImageViewId(R.id.native_ad_icon)
                        .setStarRatingContentViewGroupId(R.id.star_rating_view)
                        .setMediaContentViewGroupId(R.id.native_ad_media)
                        .setOptionsContentViewGroupId(R.id.ad_choices_container)
                        .setCallToActionButtonId(R.id.native_ad_call_to_action)
                        .build();
            }
            maxNativeAdView = new MaxNativeAdView(binder, context);
        }
        return maxNativeAdView;
    }

    public boolean canShowInterstitialAd(Context context) {
        // Returns true only for a non-null, ready interstitial with an Activity context; any other
        // Context yields false.
        if (mInterstitialAd == null || !(context instanceof Activity)) {
            return false;
        }
        return mInterstitialAd.isReady();
    }

    /**
     * Reads the field at call time, so the interstitial listener reloads whichever ad is current,
     * which may be newer than the one that fired.
     */
    public static MaxInterstitialAd getMInterstitialAd(AppLovinHelp help) {
        return help.mInterstitialAd;
    }

    public static AdCloseListener getAdCloseListener(AppLovinHelp help) {
        return help.adCloseListener;
    }

    public static AdCloseListener getAdCloseListenerReward(AppLovinHelp help) {
        return help.adCloseListenerReward;
    }

    /**
     * Nulling the reference is what lets loadRewardAd start a new load.
     */
    public static void clearRewardedAd(AppLovinHelp help) {
        help.rewardedAd = null;
    }

    /**
     * Read access to the rewarded failure counter.
     */
    public static int getRetryAttempt(AppLovinHelp help) {
        return help.retryAttempt;
    }

    /**
     * Write access to the same counter; setting 0 restarts the retry delays from 2 seconds.
     */
    public static void setRetryAttempt(AppLovinHelp help, int retryAttempt) {
        help.retryAttempt = retryAttempt;
    }

    /**
     * Calls the banner loader directly, without the SDK initialization check that loadBanner
     * performs.
     */
    public static void startBannerMax(AppLovinHelp help, Activity activity, RelativeLayout container) {
        help.loadBannerMax(activity, container);
    }

    /**
     * Calls the native loader directly, without the SDK initialization check that loadNative
     * performs.
     */
    public static void startNativeMax(AppLovinHelp help, Activity activity, String nameActivity, RelativeLayout rootView, View adsLoadingLayout, int margin) {
        help.loadNativeMax(activity, nameActivity, rootView, adsLoadingLayout, margin);
    }
}
