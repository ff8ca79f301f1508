/*
 * Fills a fragment's native ad slot (the view with id rlt_native) with an AdMob or AppLovin MAX
 * native ad, based on remote config values and flags kept in shared preferences. loadNative picks
 * a layout variant by a random draw, shows a loading placeholder, and sends the AdMob request 500
 * ms later; a failed AdMob load, or any of several switches, hands the slot to the MAX path, which
 * throttles itself through a shared timestamp. isActive is set by onViewCreated and cleared by
 * onDestroyView, and delayed load callbacks check it before attaching an ad; onDestroyView also
 * destroys the ads the instance holds. Click counters in shared preferences clear the slot once a
 * per-unit limit is reached, and past a per-session total they switch AdMob off for later loads.
 */
package com.ads.control.activity;

import config.ConfigManager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ads.control.AdsApplication;
import com.ads.control.R;
import com.ads.control.admob.AppLovinHelp;
import com.ads.control.utils.SharedPreferencesUtils;
import com.ads.control.utils.Utils;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Each instance holds its own ad objects and slot, while the last screen name and both load
 * timestamps are static and so shared by every instance.
 */
public class BaseFragment extends Fragment {
    /**
     * True only between onViewCreated and onDestroyView; the delayed ad callbacks destroy a loaded
     * ad instead of showing it when this is false.
     */
    protected boolean isActive = false;
    /**
     * The AdMob ad now attached, so it can be destroyed when replaced or when the view goes away.
     */
    protected NativeAd nativeAdCurrent;
    /**
     * Screen name from the last loadNative call; a different name resets both timestamps to -1.
     */
    protected static String preNameActivity = "";
    /**
     * -1 means not yet set for the current screen; otherwise the time in milliseconds of the last
     * AdMob request or attach.
     */
    protected static long startTimeLoad = -1;
    /**
     * Read by the MAX throttle; -1 means unset and is replaced by a seeded value on the next MAX
     * load.
     */
    protected static long startTimeLoadApplovin = -1;
    /**
     * Replaced by a new loader on every MAX load; onDestroyView uses the latest one to destroy
     * loadedNativeAd.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Last MAX ad attached by this instance, kept so it can be destroyed when replaced or when the
     * view is destroyed.
     */
    private MaxAd          loadedNativeAd;

    private Activity activity;

    /**
     * Root searched for the slot by loadNative, hideNative and showNative; when null, loadNative
     * searches the activity instead, and the hide and show methods do nothing.
     */
    private View rltNativeView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Defers to Fragment, so the view comes from whatever layout the subclass provides.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before the ads are destroyed, so a load callback still pending after this point
        // destroys its ad instead of attaching it.
        isActive = false;
        if (this.nativeAdCurrent != null) {
            // Failures while destroying are swallowed so teardown of the other ad still runs.
            try {
                this.nativeAdCurrent.destroy();
            } catch (Exception e) {
            }
        }
        // loadedNativeAd is only set inside a listener on nativeAdLoader, so the loader exists
        // whenever this branch runs.
        if (this.loadedNativeAd != null) {
            try {
                this.nativeAdLoader.destroy(this.loadedNativeAd);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isActive = true;
    }

    /**
     * INVISIBLE keeps the slot's space in the layout, so showNative can bring it back without
     * shifting other views.
     */
    public void hideNative() {
        if (rltNativeView != null) {
            try {
                RelativeLayout rlt_native_fragment = rltNativeView.findViewById(R.id.rlt_native);
                if (rlt_native_fragment != null) {
                    rlt_native_fragment.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
            }
        }
    }

    public void showNative() {
        if (rltNativeView != null) {
            try {
                RelativeLayout rlt_native_fragment = rltNativeView.findViewById(R.id.rlt_native);
                if (rlt_native_fragment != null) {
                    rlt_native_fragment.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Chooses the network and layout for the slot and starts loading. Only the part of
     * nameActivity after its last dot is used as the config key prefix; nativePosition is only
     * logged.
     */
    public void loadNative(Activity activity, String nameActivity, View rltNativeView, int nativePosition) {
        Log.e("jane.doe","loadNative :"+nativePosition);
        // A destroyed activity gets nothing, since layouts are inflated from it.
        if (activity.isDestroyed()) {
            return;
        }

        // A new screen name starts both throttles fresh, so timing from the previous screen does
        // not carry over.
        if (!preNameActivity.equals(nameActivity)) {
            preNameActivity = nameActivity;
            startTimeLoad = -1;
            startTimeLoadApplovin = -1;
        }

        this.rltNativeView = rltNativeView;
        this.activity = activity;
        String outputName = nameActivity;

        // For example "com.app.MainActivity" becomes "MainActivity", giving keys such as
        // "MainActivity_disable_native"; a name with no dot, or with its only dot at position 0,
        // is used whole.
        int index = outputName.lastIndexOf(".");
        if (index > 0) {
            outputName = outputName.substring(index + 1, outputName.length());
        }
        String nameActivity_native = outputName;

        // Seeded one full admob_native_distance_time into the past, so the interval counts as
        // already elapsed for the first load on this screen.
        if (BaseFragment.startTimeLoad == -1) {
            BaseFragment.startTimeLoad = System.currentTimeMillis() - ConfigManager.getInstance().getDouble("admob_native_distance_time");
        }
        RelativeLayout rltNative;
        // A given root takes priority; otherwise the slot is looked up in the activity's whole
        // view tree.
        if (rltNativeView != null) {
            rltNative = rltNativeView.findViewById(R.id.rlt_native);
        } else {
            rltNative = activity.findViewById(R.id.rlt_native);
        }

        // Global switches: a pro user, ads turned off, or natives turned off all empty the slot
        // and load nothing.
        if (SharedPreferencesUtils.isPro() || !ConfigManager.getInstance().getBoolean("enable_ads") || ConfigManager.getInstance().getBoolean("disable_ads_native")) {
            if (rltNative != null) {
                rltNative.removeAllViews();
                rltNative.requestLayout();
            }
            return;
        }

        // Per-screen switch, read with the short screen name as prefix.
        if (ConfigManager.getInstance().getBoolean(nameActivity_native + "_disable_native")) {
            rltNative.removeAllViews();
            rltNative.requestLayout();
            return;
        }
        View viewMediumTopLoading;
        View viewMediumTop;

        // The larger and medium families each pick a top or bottom variant, and the loading
        // placeholder is always inflated from the same variant as the ad layout.
        if (ConfigManager.getInstance().getBoolean(nameActivity_native + "_enable_native_larger")) {//view lon
            int percentMed = (int) ConfigManager.getInstance().getDouble(nameActivity_native + "_percent_native_top");
            // The draw is 1..100 and the top layout wins when the draw is at most the percent.
            // With a percent of 30 that is 30 chances in 100, and a percent of 0 never picks top.
            if ((new SecureRandom().nextInt(100)) + 1 <= percentMed) {
                viewMediumTopLoading = activity.getLayoutInflater().inflate(R.layout.native_ads_larger_top_loading, null);
                viewMediumTop = activity.getLayoutInflater().inflate(R.layout.native_ads_larger_top, null);
            } else {
                viewMediumTopLoading = activity.getLayoutInflater().inflate(R.layout.native_ads_larger_bottom_loading, null);
                viewMediumTop = activity.getLayoutInflater().inflate(R.layout.native_ads_larger_bottom, null);
            }
        } else {//view nho
            // Same draw as above, using the medium percent key instead.
            int percentMed = (int) ConfigManager.getInstance().getDouble(nameActivity_native + "_percent_native_medium_top");
            if ((new SecureRandom().nextInt(100)) + 1 <= percentMed) {
                viewMediumTopLoading = activity.getLayoutInflater().inflate(R.layout.native_ads_medium_top_loading, null);
                viewMediumTop = activity.getLayoutInflater().inflate(R.layout.native_ads_medium_top, null);
            } else {
                viewMediumTopLoading = activity.getLayoutInflater().inflate(R.layout.native_ads_medium_bottom_loading, null);
                viewMediumTop = activity.getLayoutInflater().inflate(R.layout.native_ads_medium_bottom, null);
            }
        }

        // With no slot found, nothing further is loaded.
        if (rltNative != null) {
            boolean isNativeAdmob = false;

            // Any one of these four flags sends the slot to MAX; admob_disable_session is the flag
            // the AdMob click cap below sets, so once that cap trips, later loads go to MAX.
            if (ConfigManager.getInstance().getBoolean("applovin_enable")
                    || SharedPreferencesUtils.getBoolean("admob_disable_session")
                    || ConfigManager.getInstance().getBoolean("applovin_enable_native")
                    || ConfigManager.getInstance().getBoolean(nameActivity_native + "_applovin_enable_native")) {

                isNativeAdmob = false;
            } else {
                isNativeAdmob = true;
            }
            if (!isNativeAdmob) {
                // MAX receives only the placeholder; it builds its own ad view from a binder.
                loadNativeApplovin(activity, nameActivity_native, rltNative, viewMediumTopLoading);
                return;
            }
            rltNative.removeAllViews();
            // The placeholder fills the slot's width with 8 dp margins on every side, the same as
            // on the MAX path.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(Utils.convertDpToPx(activity, 8.0F), Utils.convertDpToPx(activity, 8.0F), Utils.convertDpToPx(activity, 8.0F), Utils.convertDpToPx(activity, 8.0F));
            rltNative.addView(viewMediumTopLoading, layoutParams);
            rltNative.requestLayout();
            // Looked up after the placeholder is attached, so a container defined in the
            // placeholder layout can be found; its shimmer runs until the ad replaces the
            // container's children.
            RelativeLayout container_ads_native = rltNativeView != null
                    ? rltNativeView.findViewById(R.id.container_ads_native)
                    : activity.findViewById(R.id.container_ads_native);

            ShimmerFrameLayout shimmerFrameLayout = container_ads_native
                    .findViewById(R.id.shimmerLayout);
            if (shimmerFrameLayout != null)
                shimmerFrameLayout.startShimmer();
            // Taken from the inflated ad layout, which is not attached anywhere; it is added to
            // the container only when an ad arrives.
            NativeAdView adView = viewMediumTop
                    .findViewById(R.id.nativeAdView);
            final String idAdsFinal;

            // A per-screen ad unit id is used when set; an empty value falls back to the global
            // admob_native unit.
            if (ConfigManager.getInstance().getString(nameActivity_native + "_native_id").isEmpty()) {
                idAdsFinal = ConfigManager.getInstance().getString("admob_native");
            } else {
                idAdsFinal = ConfigManager.getInstance().getString(nameActivity_native + "_native_id");
            }
            // The per-unit click counter restarts at 0 on each load, so the cap below counts
            // clicks since this load.
            SharedPreferencesUtils.setInt(idAdsFinal + "_click", 0);
            startTimeLoad = System.currentTimeMillis();

            // Copied to a final local so the listeners below can use it.
            RelativeLayout rlt_native = rltNative;
            // The loader is built and the request is sent 500 ms later; any exception while
            // building is swallowed, leaving the placeholder in place.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdLoader.Builder builder = new AdLoader.Builder(activity, idAdsFinal)
                                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                    @Override
                                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                        // The ad is attached 100 ms later. If the activity or the
                                        // fragment's view is gone by then, the ad is destroyed so it
                                        // is not held without a view.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (activity.isDestroyed() || !isActive) {
                                                    nativeAd.destroy();
                                                    return;
                                                }
                                                // Stamped again when the ad is shown, so the
                                                // recorded time reflects the attach rather than the
                                                // request.
                                                startTimeLoad = System.currentTimeMillis();
                                                // Kept so onDestroyView, and the MAX click cap, can
                                                // destroy it later. The one it replaces is
                                                // destroyed.
                                                if (nativeAdCurrent != null) {
                                                    nativeAdCurrent.destroy();
                                                }
                                                nativeAdCurrent = nativeAd;
                                                container_ads_native.removeAllViews();
                                                container_ads_native.addView(adView);

                                                if (adView == null || nativeAd == null) {
                                                    return;
                                                }
                                                // Fills the NativeAdView's child views from the ad's
                                                // assets.
                                                Utils.populateUnifiedNativeAdView(nativeAd, adView);
                                            }
                                        }, 100);
                                    }
                                });

                        // Video starts muted; media is asked for in landscape ratio and the
                        // AdChoices icon goes at the top right.
                        VideoOptions videoOptions = new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build();

                        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                                .setVideoOptions(videoOptions)
                                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                .build();


                        builder.withNativeAdOptions(adOptions);
                        AdLoader adLoader = builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                // With admob_invalid_native_click at 3, the third click on this
                                // unit clears the slot 500 ms later; the count is compared against
                                // a double from config.
                                SharedPreferencesUtils.setInt(idAdsFinal + "_click", SharedPreferencesUtils.getInt(idAdsFinal + "_click") + 1);
                                if (SharedPreferencesUtils.getInt(idAdsFinal + "_click") >= ConfigManager.getInstance().getDouble("admob_invalid_native_click")) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                rlt_native.removeAllViews();
                                                rlt_native.requestLayout();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }, 500);
                                }
                                // Session-wide click total. With a limit of 5, the sixth click (6
                                // > 5) sets admob_disable_session, records the click time, and
                                // loads an AppLovin interstitial after a delay of 1000 to 1999 ms,
                                // because nextInt(1000) gives 0 to 999.
                                int totalClick = SharedPreferencesUtils.getInt("admob_total_click_per_session", 0) + 1;
                                SharedPreferencesUtils.setInt("admob_total_click_per_session", totalClick);
                                if (totalClick > ConfigManager.getInstance().getDouble("admob_total_click_per_session")) {
                                    SharedPreferencesUtils.setBoolean("admob_disable_session", true);
                                    SharedPreferencesUtils.setLong("admob_time_click", System.currentTimeMillis());
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The cast fails for an activity that is not an
                                                // AppCompatActivity; that exception is swallowed and
                                                // no interstitial is loaded.
                                                AppLovinHelp.getInstance().loadInterstitialAd((AppCompatActivity) activity);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }, new Random().nextInt(1000) + 1000);
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // A failed AdMob load falls back to MAX on the same slot and
                                // placeholder.
                                loadNativeApplovin(activity, nameActivity_native, rlt_native, viewMediumTopLoading);

                            }
                        }).build();
                        adLoader.loadAd(new AdRequest.Builder().build());
                    } catch (Exception ignored) {
                    }
                }
            }, 500);

        }
    }


    /**
     * When the fragment switch for AppLovin is set, this empties the slot and loads nothing.
     */
    private void loadNativeApplovin(Activity activity, String nameActivity_native, RelativeLayout rlt_native, View viewMediumLoading) {
        if (ConfigManager.getInstance().getBoolean("applovin_native_disable_fragment")) {
            rlt_native.removeAllViews();
            rlt_native.requestLayout();
            return;
        }
        // If the SDK is not yet started, it is initialized against the application with the
        // configured key and MAX mediation, and the load waits for the init callback; otherwise
        // the load happens right away.
        if (!AppLovinSdk.getInstance(activity).isInitialized()) {
            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                    .builder(ConfigManager.getInstance().getString("applovin_sdk_key"),AdsApplication.getInstance())
                    .setMediationProvider("max")
                    .build();

            AppLovinSdk.getInstance(AdsApplication.getInstance()).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                   loadNativeMax(activity,nameActivity_native,rlt_native,viewMediumLoading);
                }
            });
        } else {
            loadNativeMax(activity,nameActivity_native,rlt_native,viewMediumLoading);
        }
    }
    /**
     * Loads a MAX native ad into the slot, unless the shared throttle or the fragment switch stops
     * it. The placeholder is shown first, and the ad view replaces the container's contents when
     * the ad arrives.
     */
    private void loadNativeMax( Activity activity, String nameActivity_native, RelativeLayout rlt_native, View viewMediumLoading){
        if (activity.isDestroyed()) {
            return;
        }

        // Seeded one full interval into the past so the first check passes. With a distance of
        // 30000, the seed is now-30000, and now-(now-30000)=30000 is not below 30000, so the load
        // goes ahead.
        if (startTimeLoadApplovin == -1) {
            BaseFragment.startTimeLoadApplovin = System.currentTimeMillis() - ConfigManager.getInstance().getDouble("applovin_native_distance_time");
        }
        // Throttle shared by every instance: with a distance of 60000 and the last MAX load 20 s
        // ago, 20000 < 60000, so the slot is emptied and nothing loads.
        if (System.currentTimeMillis() - startTimeLoadApplovin < ConfigManager.getInstance().getDouble("applovin_native_distance_time")) {
            try {
                rlt_native.removeAllViews();
            } catch (Exception e) {
            }
            return;
        }

        if (ConfigManager.getInstance().getBoolean("applovin_native_disable_fragment")) {
            try {
                rlt_native.removeAllViews();
                rlt_native.requestLayout();
            } catch (Exception e) {
            }
            return;
        }


        // Show loading
        rlt_native.removeAllViews();
        // Same full-width placeholder with 8 dp margins as on the AdMob path.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Utils.convertDpToPx(activity, 8.0F), Utils.convertDpToPx(activity, 8.0F), Utils.convertDpToPx(activity, 8.0F), Utils.convertDpToPx(activity, 8.0F));
        rlt_native.addView(viewMediumLoading, layoutParams);
        rlt_native.requestLayout();
        // Searched only under the slot, so the container must sit inside it, for example in the
        // placeholder just added.
        RelativeLayout container_ads_native = rlt_native.findViewById(R.id.container_ads_native);

        ShimmerFrameLayout shimmerFrameLayout = container_ads_native
                .findViewById(R.id.shimmerLayout);
        if (shimmerFrameLayout != null)
            shimmerFrameLayout.startShimmer();

        // This draw is independent of the one in loadNative, so the ad view can be the top variant
        // while the placeholder is the bottom one, or the other way round.
        MaxNativeAdView viewMedium;
        if (ConfigManager.getInstance().getBoolean(nameActivity_native + "_enable_native_larger")) {//view lon
            int percentMed = (int) ConfigManager.getInstance().getDouble(nameActivity_native + "_percent_native_top");
            if ((new SecureRandom().nextInt(100)) + 1 <= percentMed) {
                viewMedium = createNativeAdView(activity, false, true);
            } else {
                viewMedium = createNativeAdView(activity, false, false);
            }
        } else {//view nho
            int percentMed = (int) ConfigManager.getInstance().getDouble(nameActivity_native + "_percent_native_medium_top");
            if ((new SecureRandom().nextInt(100)) + 1 <= percentMed) {
                viewMedium = createNativeAdView(activity, true, true);
            } else {
                viewMedium = createNativeAdView(activity, true, false);
            }
        }


        // findViewById also matches the view itself, so this is the slot itself when the slot
        // carries the rlt_native id.
        RelativeLayout rlt_native_final = rlt_native.findViewById(R.id.rlt_native);
        nativeAdLoader = new MaxNativeAdLoader(ConfigManager.getInstance().getString("applovin_native_ads"), activity);
        // Stamped at request time, so the throttle counts from this load attempt whether or not
        // the ad fills.
        startTimeLoadApplovin = System.currentTimeMillis();
        // The load runs on a later pass of this thread's message loop, after the ad and revenue
        // listeners below have been set; an exception from loadAd is swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    nativeAdLoader.loadAd(viewMedium);
                } catch (Exception e) {
                }
            }
        }, 500);

        final String idAdsFinal = ConfigManager.getInstance().getString("applovin_native_ads");
        // Per-unit click counter restarts at 0 for this load, as on the AdMob path.
        SharedPreferencesUtils.setInt(idAdsFinal + "_click", 0);

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdExpired(MaxAd ad) {
                super.onNativeAdExpired(ad);
            }

            @Override
            public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, MaxAd ad) {
                super.onNativeAdLoaded(nativeAdView, ad);
                // An ad that arrives after the activity or the fragment's view is gone is
                // released at once.
                if (activity.isDestroyed() || !isActive) {
                    nativeAdLoader.destroy(ad);
                    return;
                }

                try {
                    BaseFragment.startTimeLoadApplovin = System.currentTimeMillis();

                    // The previous MAX ad is destroyed through the current loader before the new
                    // one takes its place.
                    if (loadedNativeAd != null) {
                        nativeAdLoader.destroy(loadedNativeAd);
                    }
                    loadedNativeAd = ad;


                    // Remove loading view
                    container_ads_native.removeAllViews();
                    container_ads_native.addView(nativeAdView);


                } catch (Exception e) {
                }
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                super.onNativeAdLoadFailed(adUnitId, error);
                try {
                    rlt_native_final.removeAllViews();
                    rlt_native_final.requestLayout();
                } catch (Exception e) {
                }
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                super.onNativeAdClicked(ad);
                SharedPreferencesUtils.setInt(idAdsFinal + "_click", SharedPreferencesUtils.getInt(idAdsFinal + "_click") + 1);

                if (SharedPreferencesUtils.getInt(idAdsFinal + "_click") >= ConfigManager.getInstance().getDouble("admob_invalid_native_click")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                rlt_native_final.removeAllViews();
                                rlt_native_final.requestLayout();
                                if (nativeAdCurrent != null) {
                                    nativeAdCurrent.destroy();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 500);
                }
            }
        });
        // On each paid impression, logs a Firebase ad_impression event with the network, format,
        // ad unit and revenue value.
        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(@NonNull MaxAd maxAd) {
                final double revenue = maxAd.getRevenue();
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                Bundle params = new Bundle();
                params.putString("ad_platform", "appLovin");
                params.putString("ad_source", maxAd.getNetworkName());
                params.putString("ad_format", maxAd.getFormat().getLabel());
                params.putString("ad_unit_name", maxAd.getAdUnitId());
                params.putDouble("value", revenue);
                params.putString("currency", "USD");
                firebaseAnalytics.logEvent("ad_impression", params);
            }
        });
    }

    /**
     * Builds a MAX ad view whose binder maps layout view ids to ad parts. Medium top binds only
     * text, AdChoices and the button; medium bottom adds the icon and star rating; larger top adds
     * media; larger bottom binds all of these.
     */
    private MaxNativeAdView createNativeAdView(Activity activity, boolean isMedium, boolean isTop) {
        MaxNativeAdViewBinder binder;
        if (isMedium) {
            if (isTop) {
                binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ads_medium_top_applovin)
                        .setTitleTextViewId(R.id.native_ad_title)
                        .setBodyTextViewId(R.id.native_ad_body)
                        .setAdvertiserTextViewId(R.id.native_ad_sponsored_label)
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
        } else {
            if (isTop) {
                binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ads_larger_top_applovin)
                        .setTitleTextViewId(R.id.native_ad_title)
                        .setBodyTextViewId(R.id.native_ad_body)
                        .setAdvertiserTextViewId(R.id.native_ad_sponsored_label)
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
        }
        // The layout's views are filled in later by the SDK, when this view is passed to loadAd.
        return new MaxNativeAdView(binder, activity);
    }
}
