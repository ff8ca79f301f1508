/*
 * Drives app-open ads for the whole app, choosing between AdMob and AppLovin MAX by remote config
 * flags. A single instance is built with the application. It tracks the current activity through
 * activity lifecycle callbacks and watches the process lifecycle, so each return to the foreground
 * can trigger an ad after a short delay. SDK initialization starts from a splash screen, and only
 * when it finishes is the inner AppOpenAdManager created; that manager loads ads at once and keeps
 * the AdMob and AppLovin load state. A show request either launches an intermediate activity with
 * type "open" or waits on a polling timer while a load is still running, and callers learn the
 * outcome through OnShowAdCompleteListener.
 */
package com.ads.control.admob;

import config.ConfigManager;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ads.control.AdsApplication;
import com.ads.control.R;
import com.ads.control.activity.AdApperActivity;
import com.ads.control.activity.BaseAdsActivity;
import com.ads.control.activity.JNIUtil;
import com.ads.control.customview.BaseDialog;
import com.ads.control.utils.SharedPreferencesUtils;
import com.ads.control.utils.TimerCustom;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;
import java.util.Random;

/**
 * Registered both for per-activity callbacks and as a process lifecycle observer, so
 * currentActivity is kept up to date and is read by the delayed foreground check in onStart when
 * that check runs.
 */
public class AdsOpenManager implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    private final AdsApplication myApplication;

    /**
     * Set by the constructor; getInstance returns it as is, so it is null until an AdsOpenManager
     * has been built, and a later construction replaces it.
     */
    private static AdsOpenManager instance;

    /**
     * Wall-clock time of the last open ad show, written by both show paths and by
     * setTimeShowOpenAds; the starting value of -1 makes the inter_distance gap in onStart pass on
     * the first foreground.
     */
    private long timeShowOpenAds = -1;

    /**
     * Ticks counted by TimerWaiting; reset to 0 right before each new timer starts, and the wait
     * gives up once the count passes 10.
     */
    private int countWaiting = 0;

    /**
     * While either flag is true the foreground check in onStart skips the ad; dontShopAdsTemp
     * changes only through its setter, while dontShopAdsTempOutSite is also cleared 300 ms after a
     * BaseAdsActivity resumes.
     */
    private boolean dontShopAdsTemp = false;
    private boolean dontShopAdsTempOutSite = false;

    /**
     * Activities created since the last AdApperActivity; once the count goes above 2 it clears the
     * just-shown interstitial flag in AdmobHelp.
     */
    private int countActivityAfterInter = 0;

    /**
     * True once MobileAds initialization has reported completion; the AdMob path of initAppOpen
     * needs it before it builds the manager.
     */
    private boolean isInitAdmob = false;

    /**
     * True while an AppLovin SDK initialization started by initializeMobileAdsSdk is in flight; it
     * holds back initAppOpen on the AppLovin path and makes initApplovin wait instead of starting
     * a second initialization.
     */
    private boolean isInitApplovin = false;

    /**
     * Last activity seen in onActivityCreated or onActivityResumed; the pause, stop and destroy
     * callbacks leave it untouched.
     */
    @Nullable
    private Activity currentActivity;

    /**
     * Returns the shared instance, or null before the constructor has run; the inner class calls
     * getInstance().getCurrentActivity() directly, so the manager must be constructed before any
     * ad is shown.
     */
    public static AdsOpenManager getInstance() {
        if (instance != null)
            return instance;

        return null;
    }

    /**
     * Registers for per-activity callbacks and for the process-wide lifecycle, and publishes
     * itself as the shared instance; no ads are loaded here, since loading waits for
     * initializeMobileAdsSdk and initAppOpen.
     */
    public AdsOpenManager(AdsApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        instance = this;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Null until initAppOpen creates it after SDK initialization; each show method in this class
     * checks it before use.
     */
    private AppOpenAdManager appOpenManager;

    /**
     * Returns true and shows a blocking update dialog when force_update is on and the remote
     * version_update string differs from versionName; any difference counts, not only a newer
     * version. Otherwise it returns false, and showAdIfAvailable takes that false as the go-ahead
     * for an ad.
     */
    public boolean checkUpdateVersion(String versionName, String packageName, Activity activity) {
        String newVersion = ConfigManager.getInstance().getString("version_update");
        if (ConfigManager.getInstance().getBoolean("force_update")
                && !newVersion.equals(versionName)) {

            BaseDialog dialogUpdate = new BaseDialog(activity);
            dialogUpdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogUpdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogUpdate.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Neither a touch outside nor the back key dismisses the dialog, so the store button
            // is its only action.
            dialogUpdate.setCanceledOnTouchOutside(false);
            dialogUpdate.setCancelable(false);
            dialogUpdate.setContentView(R.layout.ads_dialog_updateapp);
            dialogUpdate.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogUpdate.getWindow().setGravity(Gravity.BOTTOM);
            dialogUpdate.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the store app page first; if no app handles the market scheme, it
                    // falls back to the web page for the same package id.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
            });
            dialogUpdate.show();
            return true;
        }
        return false;
    }

    /**
     * When enable_finish_ads is on, finishes the current activity 500 ms later if its class name
     * contains AdActivity, closing a full-screen ad screen; any exception, such as one from a null
     * currentActivity, is swallowed.
     */
    public void dismisAds() {
        if (ConfigManager.getInstance().getBoolean("enable_finish_ads")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (currentActivity.getClass().toString().contains("AdActivity")) {
                            currentActivity.finish();
                        }
                    } catch (Exception e) {

                    }
                }
            }, 500);
        }
    }


    public AppOpenAdManager getAppOpenManager() {
        return appOpenManager;
    }

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Creates the AppOpenAdManager once, and the manager starts loading at once. On the AppLovin
     * path it waits until isInitApplovin is false; otherwise it needs AdMob initialization to be
     * done. Several SDK callbacks call this, and the null check keeps a later call from making a
     * second manager.
     */
    public void initAppOpen() {
        if (ConfigManager.getInstance().getBoolean("applovin_enable")) {
            if (appOpenManager == null && !isInitApplovin) {
                appOpenManager = new AppOpenAdManager(myApplication);
                // AdmobHelp is initialized against the current activity only when one is known.
                if (currentActivity != null) {
                    AdmobHelp.getInstance().init(currentActivity);
                }
            }
        } else if (appOpenManager == null && isInitAdmob) {
            appOpenManager = new AppOpenAdManager(myApplication);
            if (currentActivity != null) {
                AdmobHelp.getInstance().init(currentActivity);
            }
        }
    }

    /**
     * Starts SDK initialization, but only while the current activity's class name contains Splash;
     * currentActivity must be non-null when this is called.
     */
    public void initializeMobileAdsSdk() {
        if (currentActivity.getClass().toString().contains("Splash")) {

            String[] deviceID = myApplication.getResources().getStringArray(R.array.device_id);

            // AppLovin-only mode: initialize MAX and let its callback create the manager.
            if (ConfigManager.getInstance().getBoolean("applovin_enable")) {
                isInitApplovin = true;

                AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(ConfigManager.getInstance().getString("applovin_sdk_key"), myApplication)
                        .setMediationProvider(AppLovinMediationProvider.MAX)
                        .build();
                Log.e("ads_log", "AppLovinSdkInitializationConfiguration");
                AppLovinSdk.getInstance(myApplication).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                        // Clearing the flag before initAppOpen is what lets the AppLovin branch
                        // there create the manager.
                        isInitApplovin = false;
                        Log.e("ads_log", "AppLovinSdkInitializationConfiguration success");
                        initAppOpen();
                    }
                });
            } else {
                // Default mode: AdMob and AppLovin are both initialized side by side. The manager
                // is created from whichever callback finds isInitAdmob true, since this branch of
                // initAppOpen does not look at isInitApplovin.
                isInitAdmob = false;
                Log.e("ads_log", "Admob init");
                MobileAds.initialize(
                        myApplication,
                        new OnInitializationCompleteListener() {
                            @Override
                            public void onInitializationComplete(InitializationStatus initializationStatus) {
                                isInitAdmob = true;
                                Log.e("ads_log", "Admob init success");
                                initAppOpen();
                            }
                        }
                );

                // Marks AppLovin init as in flight, so initApplovin inside the manager polls
                // rather than starting its own initialization.
                isInitApplovin = true;

                AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(ConfigManager.getInstance().getString("applovin_sdk_key"), myApplication)
                        .setMediationProvider(AppLovinMediationProvider.MAX)
                        .build();
                Log.e("ads_log", "AppLovinSdkInitializationConfiguration");
                AppLovinSdk.getInstance(myApplication).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                        // Clears the in-flight flag 100 ms after the SDK reports ready, then calls
                        // initAppOpen, which does nothing here unless isInitAdmob is already true
                        // and no manager exists yet.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isInitApplovin = false;
                                Log.e("ads_log", "AppLovinSdkInitializationConfiguration success");

                                initAppOpen();
                            }
                        }, 100);
                    }
                });
            }
        }
    }

    /**
     * Tracks the new activity, starts an AppLovin interstitial load when AdMob is off for this
     * session, and counts activities created since the last ad host screen.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        this.currentActivity = activity;
        Log.e("ads_log", "onStart: " + currentActivity.getClass().toString());

        // Only regular BaseAdsActivity screens trigger the load; the splash and the ad host screen
        // are skipped by class-name match.
        if (SharedPreferencesUtils.getBoolean("admob_disable_session")) {
            if (this.currentActivity != null && this.currentActivity instanceof BaseAdsActivity
                    && !this.currentActivity.getClass().toString().contains("Splash") && !this.currentActivity.getClass().toString().contains("AdApperActivity"))
                AppLovinHelp.getInstance().loadInterstitialAd(this.currentActivity);
        }

        // Example: AdApperActivity resets the count to 0; the next three activities created take
        // it to 1, 2 and 3, and the third clears the just-shown flag.
        if (this.currentActivity.getClass().toString().contains("AdApperActivity")) {
            countActivityAfterInter = 0;
        } else {
            countActivityAfterInter += 1;
            if (countActivityAfterInter > 2) {
                AdmobHelp.getInstance().setInterAdsJustShow(false);
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Log.e("ads_log", "onActivityPaused: " + activity.getClass().toString());
    }

    /**
     * The reset of dontShopAdsTempOutSite is posted with a 300 ms delay, longer than the 100 ms
     * check in onStart, so when both are posted during the same return a flag set before leaving
     * the app is still seen by that check and is cleared afterwards.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        this.currentActivity = activity;
        Log.e("ads_log", "onActivityResumed: " + activity.getClass().toString());
        if (activity instanceof BaseAdsActivity) {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setDontShopAdsTempOutSite(false);
                        Log.e("ads_log", "onActivityResumed dontShopAdsTempOutSite:" + dontShopAdsTempOutSite);
                    }
                }, 300);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    /**
     * Runs when the process comes to the foreground. After 100 ms it shows an open ad on the
     * current BaseAdsActivity, unless a skip flag is set, the manager is missing, the activity's
     * class name matches one of the excluded screens, or too little time has passed since the last
     * show.
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        // A null activity is let through here and then rejected inside the delayed check, by which
        // time currentActivity may have been set.
        if (currentActivity == null || currentActivity instanceof BaseAdsActivity) {
            Log.e("ads_log", "onStart: " + (currentActivity != null ? currentActivity.getClass().toString() : null));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("ads_log", "onStart dontShopAdsTempOutSite:" + dontShopAdsTempOutSite);
                    if (!dontShopAdsTempOutSite && !dontShopAdsTemp) {
                        Activity activity = currentActivity;
                        if (activity != null && activity instanceof BaseAdsActivity) {

                            // The gap is measured in milliseconds: with inter_distance set to 30,
                            // an ad shows only if more than 30000 ms have passed since
                            // timeShowOpenAds, and the starting value of -1 always passes.
                            if (AdsOpenManager.this.appOpenManager != null
                                    && !activity.getClass().toString().contains("Splash")
                                    && !activity.getClass().toString().contains("AdApperActivity")
                                    && !activity.getClass().toString().contains("ClockSetWallpaperActivity")
                                    && !activity.getClass().toString().contains("EditClockActivity")
                                    && !activity.getClass().toString().contains("SetWallpaperSuccessActivity")
                                    && !activity.getClass().toString().contains("HotActivity")
                                    && ((System.currentTimeMillis() - timeShowOpenAds) > ConfigManager.getInstance().getLong("inter_distance") * 1000L)
                            ) {
                                try {
                                    // Goes straight to the inner manager and skips the
                                    // update-dialog check of the outer showAdIfAvailable; the
                                    // listener ignores every outcome.
                                    AdsOpenManager.this.appOpenManager.showAdIfAvailable(currentActivity, new OnShowAdCompleteListener() {
                                        @Override
                                        public void onShow() {

                                        }

                                        @Override
                                        public void onFailed() {

                                        }

                                        @Override
                                        public void onSuccess() {

                                        }
                                    });
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
            }, 100);
        }
    }

    /**
     * Caller-controlled suppression of the foreground ad; it stays set until the caller clears it.
     */
    public void setDontShopAdsTemp(boolean dontShopAdsTemp) {
        this.dontShopAdsTemp = dontShopAdsTemp;
    }

    /**
     * Besides this setter, onActivityResumed clears the flag 300 ms after any BaseAdsActivity
     * resumes.
     */
    public void setDontShopAdsTempOutSite(boolean dontShopAdsTempOutSite) {
        this.dontShopAdsTempOutSite = dontShopAdsTempOutSite;
        Log.e("ads_log", "dontShopAdsTempOutSite:" + dontShopAdsTempOutSite);
    }

    /**
     * Lets other ad flows move the start of the inter_distance gap, which pushes back the next
     * foreground open ad.
     */
    public void setTimeShowOpenAds(long timeShowOpenAds) {
        this.timeShowOpenAds = timeShowOpenAds;
    }

    /**
     * Entry point for a show request with a listener. If the update dialog is shown, no ad is
     * tried and no callback is made; without a manager, the listener fails at once.
     */
    public void showAdIfAvailable(@NonNull Activity activity,
                                  @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
        if (!checkUpdateVersion(JNIUtil.getVersionName(activity), activity.getPackageName(), activity)) {
            if (appOpenManager != null) {
                appOpenManager.showAdIfAvailable(activity, onShowAdCompleteListener);
            } else {
                onShowAdCompleteListener.onFailed();
            }
        }
    }

    /**
     * Performs the actual display through showOpenAds, which reports to the listener stored by the
     * last showAdIfAvailable call; does nothing before the manager exists.
     */
    public void showAdIfAvailable() {
        if (appOpenManager != null) {
            appOpenManager.showOpenAds();
        }
    }

    /**
     * Holds one AdMob and one AppLovin open ad with their loading flags, plus the listener of the
     * current show request. loadAd and loadOpenApplovin fill the ads, showAdIfAvailable decides
     * whether to launch the host activity or wait, and showOpenAds picks the network when the ad
     * is actually displayed.
     */
    public class AppOpenAdManager {

        /**
         * Set while an ad is on screen and reset by the dismiss and failure callbacks.
         */
        private boolean isShowingAd = false;

        @Nullable
        private AppOpenAd appOpenAd = null;

        /**
         * Replaced by a fresh MaxAppOpenAd on each loadOpenApplovin call that passes its guard.
         */
        private MaxAppOpenAd appOpenAdLovin = null;

        private boolean isLoadingAdAdmob = false;

        private boolean isLoadingAdLovin = false;

        /**
         * Set once any AppLovin load has started; TimerWaiting uses it to give up early when no
         * load is running any more, and then clears it.
         */
        private boolean isLoadingAdLovinEd = false;

        /**
         * Time of the last AdMob load success, used by the four-hour freshness rule.
         */
        private long loadTime = 0;
        private Context context;

        /**
         * Constructor.
         */
        public AppOpenAdManager(Context context) {
            // Loading begins immediately, so creating the manager is also the first ad request.
            this.context = context;
            loadAd(context);
        }

        private TimerWaiting timerWaiting;

        /**
         * Makes sure the AppLovin SDK is ready and then loads the MAX open ad. If an
         * initialization started elsewhere is still in flight, it polls with
         * TimerWaitingInitApplovin until isInitApplovin clears, and the timer then calls this
         * method again.
         */
        private void initApplovin(Context context) {
            if (AppLovinSdk.getInstance(myApplication).isInitialized()) {
                loadOpenApplovin(context);
            } else {
                if (!isInitApplovin) {
                    Log.e("ads_log", "AppLovinSdkInitializationConfiguration");
                    AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(ConfigManager.getInstance().getString("applovin_sdk_key"), context)
                            .setMediationProvider(AppLovinMediationProvider.MAX)
                            .build();
                    AppLovinSdk.getInstance(context).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                        @Override
                        public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                            loadOpenApplovin(context);
                            Log.e("ads_log", "AppLovinSdkInitializationConfiguration success");
                        }
                    });
                } else {
                    TimerWaitingInitApplovin timerWaitingInitApplovin = new TimerWaitingInitApplovin(context, 100, -1);
                    timerWaitingInitApplovin.start();
                }
            }
        }

        /**
         * An AdMob ad counts only when it is present and was loaded less than 4 hours ago; an
         * older one is treated as gone, so loadAd will request a new one.
         */
        private boolean isAdAvailableAdmob() {
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /**
         * Needs the SDK initialized and the MAX ad ready, not only created.
         */
        private boolean isAdAvailableApplovin() {
            return appOpenAdLovin != null && AppLovinSdk.getInstance(context).isInitialized() && appOpenAdLovin.isReady();
        }

        /**
         * Request an ad.
         */
        private void loadAd(Context context) {
            // Returns early while an AdMob request is running or a fresh AdMob ad is held; a held
            // AppLovin ad does not stop this guard, because the AppLovin branches check for it
            // themselves.
            if (isLoadingAdAdmob || isAdAvailableAdmob()) {
                return;
            }
            // Either AppLovin flag routes loading to AppLovin only; AdMob is loaded only when both
            // flags are off.
            if (ConfigManager.getInstance().getBoolean("applovin_enable")) {
                isLoadingAdAdmob = false;
                if (!isAdAvailableApplovin())
                    initApplovin(context);
            } else if (ConfigManager.getInstance().getBoolean("applovin_enable_open")) {
                isLoadingAdAdmob = false;
                if (!isAdAvailableApplovin())
                    initApplovin(context);
            } else {
                isLoadingAdAdmob = true;
                AdRequest request = new AdRequest.Builder().build();
                Log.e("ads_log", "AppOpenAd load ads");
                AppOpenAd.load(
                        context, ConfigManager.getInstance().getString("admob_open"), request,
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AppOpenAd ad) {
                                appOpenAd = ad;
                                isLoadingAdAdmob = false;
                                loadTime = (new Date()).getTime();
                                Log.e("ads_log", "AppOpenAd onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Log.e("ads_log", "AppOpenAd onAdFailedToLoad");
                                isLoadingAdAdmob = false;
                                // Falls back to AppLovin; nextInt(1) always returns 0, so the
                                // delay is 1 ms.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        initApplovin(context);
                                    }
                                }, (new Random()).nextInt(1) + 1);
                            }
                        });
            }
        }

        /**
         * Example: numHours 4 gives a limit of 14400000 ms; a load 3 hours ago (10800000 ms)
         * passes, and one 5 hours ago fails.
         */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            long dateDifference = (new Date()).getTime() - loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        /**
         * Starts a MAX open ad load unless one is running or a ready ad exists. Each call builds a
         * new MaxAppOpenAd, and its listener reloads the ad after it is hidden and forwards show
         * results to the stored listener.
         */
        public void loadOpenApplovin(Context context) {
            if (isLoadingAdLovin || isAdAvailableApplovin()) {
                return;
            }

            isLoadingAdLovin = true;
            appOpenAdLovin = new MaxAppOpenAd(ConfigManager.getInstance().getString("applovin_open_ads"), context);
            appOpenAdLovin.loadAd();
            isLoadingAdLovinEd = true;
            Log.e("ads_log", "load applovin open");
            appOpenAdLovin.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    isLoadingAdLovin = false;
                    Log.e("ads_log", "load applovin open success");
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    // The loading flag stays set for 100 ms after a failure, so a TimerWaiting
                    // tick in that window still sees a load in progress.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isLoadingAdLovin = false;
                            Log.e("ads_log", "load applovin open onAdLoadFailed");
                        }
                    }, 100);
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {

                }

                @Override
                public void onAdClicked(MaxAd maxAd) {

                }

                // Reloads the same ad object for the next show; unlike the AdMob path, the
                // listener is kept after onSuccess.
                @Override
                public void onAdHidden(MaxAd maxAd) {
                    appOpenAdLovin.loadAd();

                    isShowingAd = false;

                    if (onShowAdCompleteListener != null) {
                        // Ad was dismissed, call the original callback.
                        onShowAdCompleteListener.onSuccess();
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    isShowingAd = false;
                    if (onShowAdCompleteListener != null) {
                        // Ad failed to display for some reason, call the original callback.
                        onShowAdCompleteListener.onFailed();
                    }
                }
            });
            appOpenAdLovin.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(@NonNull MaxAd ad) {
                    // Reports each paid revenue to Firebase Analytics as an ad impression event in
                    // USD, with the network, format and ad unit.
                    final double revenue = ad.getRevenue();
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "appLovin");
                    params.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getNetworkName());
                    params.putString(FirebaseAnalytics.Param.AD_FORMAT, ad.getFormat().getLabel());
                    params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.getAdUnitId());
                    params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
                    params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");

                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);
                }
            });
        }

        /**
         * Stores the listener, then decides what to do. Pro users and a disabled enable_ads fail
         * at once. Otherwise a ready ad leads to AdApperActivity with type open, a running load or
         * SDK init starts TimerWaiting, and anything else fails. AdMob is preferred unless
         * admob_disable_session is set.
         */
        public void showAdIfAvailable(@NonNull final Activity activity,
                                      @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
            this.onShowAdCompleteListener = onShowAdCompleteListener;

            if (SharedPreferencesUtils.isPro()) {
                this.onShowAdCompleteListener.onFailed();
                this.onShowAdCompleteListener = null;
                return;
            }

            if (!ConfigManager.getInstance().getBoolean("enable_ads")) {
                this.onShowAdCompleteListener.onFailed();
                this.onShowAdCompleteListener = null;
                return;
            }

            if (!isAdAvailableAdmob()) {
                if (isAdAvailableApplovin()) {
                    // The current activity is cast to BaseAdsActivity to start the host screen, so
                    // this path expects the foreground activity to be one.
                    Intent intent = new Intent(getInstance().getCurrentActivity(), AdApperActivity.class);
                    intent.putExtra("type", "open");
                    ((BaseAdsActivity) getInstance().getCurrentActivity()).startActivity(intent);
                } else if (isLoadingAdAdmob || isLoadingAdLovin || isInitAdmob || isInitApplovin) {
                    // A load or SDK init still under way is given time: the timer re-checks on
                    // each tick and stops once its count passes 10.
                    countWaiting = 0;
                    timerWaiting = new TimerWaiting(1000, -1);
                    timerWaiting.start();
                } else {
                    if (this.onShowAdCompleteListener != null) {
                        this.onShowAdCompleteListener.onFailed();
                        this.onShowAdCompleteListener = null;
                    }
                }
                // A stale or failed AdMob ad gets a new load here, so later shows have one.
                loadAd(activity);
            } else {
                // admob_disable_session, set when the click limit is reached, moves shows to
                // AppLovin even though an AdMob ad is ready.
                if (!SharedPreferencesUtils.getBoolean("admob_disable_session")) {
                    Intent intent = new Intent(getInstance().getCurrentActivity(), AdApperActivity.class);
                    intent.putExtra("type", "open");
                    ((BaseAdsActivity) getInstance().getCurrentActivity()).startActivity(intent);
                } else {
                    if (isAdAvailableApplovin()) {
                        Intent intent = new Intent(getInstance().getCurrentActivity(), AdApperActivity.class);
                        intent.putExtra("type", "open");
                        ((BaseAdsActivity) getInstance().getCurrentActivity()).startActivity(intent);
                    } else if (isLoadingAdAdmob || isLoadingAdLovin) {
                        // On this path only running loads keep the request waiting; the SDK init
                        // flags do not.
                        countWaiting = 0;
                        timerWaiting = new TimerWaiting(1000, -1);
                        timerWaiting.start();
                    } else {
                        if (this.onShowAdCompleteListener != null) {
                            this.onShowAdCompleteListener.onFailed();
                            this.onShowAdCompleteListener = null;
                        }
                    }
                }
            }
        }

        @Nullable
        private OnShowAdCompleteListener onShowAdCompleteListener;

        /**
         * Shows the held AdMob ad on the current activity; appOpenAd must be non-null, which
         * showOpenAds checks first. The callback counts clicks, clears the ad after it closes or
         * fails to show, and schedules a new load.
         */
        public void showOpenAdmob() {
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // Example: with admob_total_click_per_session at 2, the first click
                            // stores 1 and does nothing more; the second stores 2 and reaches the
                            // limit.
                            int totalClick = SharedPreferencesUtils.getInt("admob_total_click_per_session", 0);
                            totalClick += 1;
                            SharedPreferencesUtils.setInt("admob_total_click_per_session", totalClick);
                            if (totalClick >= ConfigManager.getInstance().getLong("admob_total_click_per_session")) {
                                // On the limit: close the ad screen, turn AdMob off for the
                                // session, record the time, and prepare AppLovin 300 to 599 ms
                                // later.
                                dismisAds();
                                SharedPreferencesUtils.setBoolean("admob_disable_session", true);
                                SharedPreferencesUtils.setLong("admob_time_click", System.currentTimeMillis());
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        initApplovin(context);
                                    }
                                }, (new Random()).nextInt(300) + 300);
                                try {
                                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getInstance().getCurrentActivity());
                                    Bundle bundle = new Bundle();
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "click_ad_" + totalClick);
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "admob_click");
                                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                                } catch (Exception e) {

                                }
                            }
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // Set the reference to null so isAdAvailableAdmob() returns false.
                            isShowingAd = false;
                            appOpenAd = null;
                            if (onShowAdCompleteListener != null) {
                                // Ad was dismissed, call the original callback and set it to null.
                                onShowAdCompleteListener.onSuccess();
                                onShowAdCompleteListener = null;
                            }

                            // Reloads after 3000 to 3999 ms, using whichever activity is current
                            // by then.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadAd(getInstance().getCurrentActivity());
                                }
                            }, (new Random()).nextInt(1000) + 3000);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            isShowingAd = false;
                            appOpenAd = null;
                            if (onShowAdCompleteListener != null) {
                                // Ad failed to display for some reason, call the original callback
                                // and set it to null.
                                onShowAdCompleteListener.onFailed();
                                onShowAdCompleteListener = null;
                            }

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadAd(getInstance().getCurrentActivity());
                                }
                            }, (new Random()).nextInt(1000) + 3000);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();

                        }
                    });

            // timeShowOpenAds is set here, which restarts the inter_distance gap checked in
            // onStart; onShow fires right after the show call, before the dismiss or failure
            // callback.
            isShowingAd = true;
            appOpenAd.show(AdsOpenManager.getInstance().getCurrentActivity());
            timeShowOpenAds = System.currentTimeMillis();
            if (AdmobHelp.getInstance() != null)
                AdmobHelp.getInstance().setTimeLoad(System.currentTimeMillis());
            if (onShowAdCompleteListener != null) {
                onShowAdCompleteListener.onShow();
            }
        }

        /**
         * Final choice at display time: AdMob when fresh and not disabled for the session,
         * otherwise a ready AppLovin ad, otherwise the stored listener fails and is cleared.
         */
        public void showOpenAds() {
            if (isAdAvailableAdmob()) {
                if (!SharedPreferencesUtils.getBoolean("admob_disable_session"))
                    showOpenAdmob();
                else {
                    if (isAdAvailableApplovin()) {
                        showOpenApplovin();
                    } else {
                        if (this.onShowAdCompleteListener != null) {
                            this.onShowAdCompleteListener.onFailed();
                            onShowAdCompleteListener = null;
                        }
                    }
                }
            } else if (isAdAvailableApplovin()) {
                showOpenApplovin();
            } else {
                if (this.onShowAdCompleteListener != null) {
                    this.onShowAdCompleteListener.onFailed();
                    onShowAdCompleteListener = null;
                }
            }
        }

        /**
         * Shows the MAX ad without checking readiness, which its caller showOpenAds checks first;
         * it records the show time just as the AdMob path does.
         */
        public void showOpenApplovin() {
            isShowingAd = true;
            appOpenAdLovin.showAd();
            timeShowOpenAds = System.currentTimeMillis();
            if (AdmobHelp.getInstance() != null)
                AdmobHelp.getInstance().setTimeLoad(System.currentTimeMillis());
            if (onShowAdCompleteListener != null) {
                onShowAdCompleteListener.onShow();
            }
        }

        /**
         * Polls until the in-flight AppLovin initialization clears isInitApplovin, then stops
         * itself and calls initApplovin again, which now finds the SDK ready or starts its own
         * initialization.
         */
        public class TimerWaitingInitApplovin extends TimerCustom {

            private Context context;

            public TimerWaitingInitApplovin(Context context, long duration, long tick) {
                super(duration, tick);
                this.context = context;
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onTick() {
                Log.e("ads_log", "onTick TimerWaitingInitApplovin");
                if (!isInitApplovin) {
                    this.pause();
                    this.cancel();

                    initApplovin(context);
                }
            }
        }

        /**
         * Waits for a pending load to produce an ad for the stored listener. Each tick raises
         * countWaiting; it fails once the count passes 10, launches the host activity once any ad
         * is available, or fails early once no load is running and an AppLovin load had been
         * started.
         */
        public class TimerWaiting extends TimerCustom {

            public TimerWaiting(long duration, long tick) {
                super(duration, tick);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onTick() {
                Log.e("ads_log", "count second : " + countWaiting);
                countWaiting++;
                // Example: counting from 0, the eleventh tick makes the count 11, which fails the
                // request.
                if (countWaiting > 10) {
                    if (timerWaiting != null) {
                        timerWaiting.pause();
                        timerWaiting.cancel();
                        timerWaiting = null;
                    }
                    if (onShowAdCompleteListener != null) {
                        onShowAdCompleteListener.onFailed();
                        onShowAdCompleteListener = null;
                    }
                } else {
                    if (isAdAvailableAdmob()
                            || isAdAvailableApplovin()) {
                        // The timer is cancelled before the launch, so a later tick cannot launch
                        // a second host screen.
                        if (timerWaiting != null) {
                            timerWaiting.pause();
                            timerWaiting.cancel();
                            timerWaiting = null;
                        }

                        ((BaseAdsActivity) getInstance().getCurrentActivity()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Availability is checked again on the UI thread, since it may
                                // have changed after the tick, and the same AdMob-first rule as in
                                // showAdIfAvailable applies.
                                if (isAdAvailableAdmob()) {
                                    if (!SharedPreferencesUtils.getBoolean("admob_disable_session")) {
                                        Intent intent = new Intent(getInstance().getCurrentActivity(), AdApperActivity.class);
                                        intent.putExtra("type", "open");
                                        ((BaseAdsActivity) getInstance().getCurrentActivity()).startActivity(intent);
                                    } else {
                                        if (isAdAvailableApplovin()) {
                                            Intent intent = new Intent(getInstance().getCurrentActivity(), AdApperActivity.class);
                                            intent.putExtra("type", "open");
                                            ((BaseAdsActivity) getInstance().getCurrentActivity()).startActivity(intent);
                                        } else {
                                            if (onShowAdCompleteListener != null) {
                                                onShowAdCompleteListener.onFailed();
                                                onShowAdCompleteListener = null;
                                            }
                                        }
                                    }
                                } else {
                                    if (isAdAvailableApplovin()) {
                                        Intent intent = new Intent(getInstance().getCurrentActivity(), AdApperActivity.class);
                                        intent.putExtra("type", "open");
                                        ((BaseAdsActivity) getInstance().getCurrentActivity()).startActivity(intent);
                                    }
                                }
                            }
                        });
                    } else {
                        // Early stop: with nothing loading and an AppLovin load already tried, no
                        // ad will arrive, so the request fails without waiting out the count.
                        if (!isLoadingAdAdmob && !isLoadingAdLovin && isLoadingAdLovinEd) {
                            if (!isLoadingAdAdmob && !isLoadingAdLovin)
                                isLoadingAdLovinEd = false;
                            if (timerWaiting != null) {
                                timerWaiting.pause();
                                timerWaiting.cancel();
                                timerWaiting = null;
                            }
                            if (onShowAdCompleteListener != null) {
                                onShowAdCompleteListener.onFailed();
                                onShowAdCompleteListener = null;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Outcome callbacks for a show request: onShow right after the show call, onSuccess after the
     * ad closes, and onFailed when no ad can be shown or the display fails.
     */
    public interface OnShowAdCompleteListener {
        void onSuccess();

        void onFailed();

        void onShow();
    }
}
