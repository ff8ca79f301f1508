/*
 * Full-screen screen with a transparent status bar, shown briefly before an ad: onCreate reads the
 * "type" extra, and a TimerPlay started on the first onResume shows an interstitial for "inter" or
 * an app-open ad for "open" when it finishes, then closes the activity. The timer is paused and
 * resumed with the activity and cancelled on destroy. Back presses are ignored while it waits.
 */
package com.ads.control.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ads.control.R;
import com.ads.control.admob.AdmobHelp;
import com.ads.control.admob.AdsOpenManager;
import com.ads.control.utils.TimerCustom;

public class AdApperActivity extends BaseAdsActivity {

    private String type;
    private TimerPlay timerPlay = null;

    public class TimerPlay extends TimerCustom {

        public TimerPlay(long milisInFuture, long countDownInterval) {
            super(milisInFuture, countDownInterval);
        }

        @Override
        public void onTick() {

        }

        @Override
        public void onFinish() {
            // Runs the ad call and finish on the UI thread, whatever thread the timer calls back
            // on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any other type, including null, leaves the activity open with back disabled.
                    if (type != null && type.equals("inter")) {
                        AdmobHelp.getInstance().showInterstitialAdNonLoading(AdmobHelp.getInstance().getAdCloseListener());
                        finish();
                    } else if (type != null && type.equals("open")) {
                        AdsOpenManager.getInstance().showAdIfAvailable();
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Omits the super call so back cannot dismiss the screen before the timer fires.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        if (type != null && type.equals("inter")) {
            // Sets countScreen to 0 and flags interAdsJustShow as soon as an interstitial screen
            // opens, before the timer shows the ad.
            AdmobHelp.getInstance().setCountScreen(0);
            AdmobHelp.getInstance().setInterAdsJustShow(true);
        }
        setContentView(R.layout.ads_layout_ads_appear);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerPlay != null) {
            timerPlay.cancel();
            timerPlay = null;
        }
        Runtime.getRuntime().gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timerPlay != null) {
            timerPlay.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume creates the timer with 500 and 1500 as milisInFuture and
        // countDownInterval; later resumes continue the paused one.
        if (timerPlay != null) {
            timerPlay.resume();
        } else {
            timerPlay = new TimerPlay(500, 1500);
            timerPlay.start();
        }
    }

}
