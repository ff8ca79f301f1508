/*
 * Shows the splash layout full screen, applies the saved language to the app resources, then waits
 * a fixed delay and asks the app-open ad manager to show an ad. When no language is saved, the
 * device default locale is used instead. The "show_first" preference picks the next screen: unset
 * leads to LanguageActivity and set leads to MainActivity. Both onSuccess and onFailed open that
 * same screen and finish the splash, so a failed ad does not block the user. onShow backdates the
 * interstitial timer from two remote config values. The handler is shared by the delayed task and
 * onDestroy, which cancels any task still pending.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.ads.control.AdsApplication;
import com.ads.control.activity.SplashBaseActivity;
import com.ads.control.admob.AdmobHelp;
import com.ads.control.admob.AdsOpenManager;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.utils.SharedPreferencesUtilsClock;

import java.util.Locale;

public class SplashActivity extends SplashBaseActivity {
    /**
     * Kept as a field so that onDestroy can cancel the start-up task posted on this same handler.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestFullScreen();
        setContentView(R.layout.activity_splash);
        // An empty string means the user has not chosen a language yet, so the device's default
        // locale is applied instead of a saved one.
        String language = SharedPreferencesUtilsClock.getString("KEY_LANGUAGE", "");

        if (language.equals("")) {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = Locale.getDefault();
            res.updateConfiguration(conf, dm);
        } else {
            // The saved value is used as a language code with no country, so for example "fr"
            // gives a French locale for resource lookups from here on.
            Locale locale = new Locale(language);
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
        }

        // The delay is 6000 ms. The Handler is created on the main thread with the activity, so
        // the Runnable and every ad callback run on it; onDestroy removes it if it has not run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The default is false, so on a first run the first branch runs and the user is
                // sent to language selection before the main screen.
                boolean isShowFirst = SharedPreferencesUtilsClock.getBoolean("show_first", false);
                if (!isShowFirst) {
                    AdsApplication.getInstance().appOpenManager.showAdIfAvailable(SplashActivity.this, new AdsOpenManager.OnShowAdCompleteListener() {
                        @Override
                        public void onShow() {
                            // Backdate the last ad time so the next interstitial waits only the start-after-open delay
                            AdmobHelp.getInstance().setTimeLoad(System.currentTimeMillis() - (AdmobHelp.getInstance().getFirebaseRemoteConfigLong("inter_distance") - AdmobHelp.getInstance().getFirebaseRemoteConfigLong("inter_distance_start_after_open_first")) * 1000L);
                        }

                        @Override
                        public void onSuccess() {
                            Intent intent = new Intent(SplashActivity.this, LanguageActivity.class);
                            startActivity(intent);
                            // finish removes the splash from the back stack, so pressing Back on
                            // the language screen does not return here.
                            finish();
                        }

                        @Override
                        public void onFailed() {
                            Intent intent = new Intent(SplashActivity.this, LanguageActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });

                } else {
                    AdsApplication.getInstance().appOpenManager.showAdIfAvailable(SplashActivity.this, new AdsOpenManager.OnShowAdCompleteListener() {
                        @Override
                        public void onShow() {
                            // Worked example: with inter_distance 30 and
                            // inter_distance_start_after_open 10, the stored time is now minus (30
                            // − 10) × 1000 = 20000 ms. The 1000L turns the seconds difference into
                            // a long count of milliseconds.
                            AdmobHelp.getInstance().setTimeLoad(System.currentTimeMillis() - (AdmobHelp.getInstance().getFirebaseRemoteConfigLong("inter_distance") - AdmobHelp.getInstance().getFirebaseRemoteConfigLong("inter_distance_start_after_open")) * 1000L);
                        }

                        @Override
                        public void onSuccess() {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            // The same screen is opened here and in onFailed, so the splash leaves
                            // whether the ad was shown or not.
                            finish();
                        }

                        @Override
                        public void onFailed() {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }
        }, 6000L);
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message on this handler, so the delayed
        // ad request never runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
