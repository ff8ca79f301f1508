/*
 * Purchase screen that lists up to nine in-app options, each row calling buyPro with its own
 * product key string. onCreate tints the system bars by night mode, binds the views and reads the
 * from_home and from_sign intent extras. It then wires the clicks, fills each price label from a
 * stored "<key>_price" string and hides any row whose remote config flag reads false. from_sign
 * decides how leaving works: back and the close button then both finish and fire, once, the finish
 * listener held by the shared AdmobHelp instance.
 */
package com.ads.control.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ads.control.R;
import com.ads.control.admob.AdmobHelp;
import com.ads.control.utils.SharedPreferencesUtils;
import com.rey.material.widget.ImageView;
import com.rey.material.widget.RelativeLayout;

public class InAppActivity extends BaseAdsActivity {
    private RelativeLayout rltOneTime, rltOne, rlttwo, rltthree, rltfour, rltfive, rltsix, rltseven, rlteight;
    private TextView tvOnePrice, tvtwoPrice, tvthreePrice, tvfourPrice, tvfivePrice, tvsixPrice, tvsevenPrice, tveightPrice, tvOneTimePrice;
    /**
     * Loaded and started only on the from_home path; otherwise it stays null.
     */
    private Animation animClose;
    private ImageView btn_close;
    /**
     * Both flags default to false and are overwritten from the launching intent's extras in
     * onCreate.
     */
    private boolean from_home = false;
    private boolean from_sign = false;

    /**
     * Static accessors let the anonymous listeners below read these private fields through
     * InAppActivity.this.
     */
    public static ImageView getBtnClose(InAppActivity activity) {
        return activity.btn_close;
    }

    public static boolean isFromSign(InAppActivity activity) {
        return activity.from_sign;
    }

    @Override
    public void onBackPressed() {
        // When opened from the sign flow, back finishes and notifies the shared finish listener
        // instead of using the default back handling.
        if (from_sign) {
            finish();
            if (AdmobHelp.getInstance().getAdEventFinishListerner() != null) {
                AdmobHelp.getInstance().getAdEventFinishListerner().eventFinish();
                // Clearing the listener after calling it keeps a later close or another screen
                // from firing the same callback again.
                AdmobHelp.getInstance().setAdEventFinishListerner(null);
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestFullScreen();
        checkIAPProversion();
        setContentView(R.layout.ads_acitivty_inap);

        // Bar styling depends on night mode: black bars in night mode, blue bars otherwise.
        View decorView = getWindow().getDecorView();
        if (SharedPreferencesUtils.isNightMode()) {
            // Passing 0 clears every system UI flag, including the light status bar flag, so
            // status icons draw light over the black bar.
            decorView.setSystemUiVisibility(0);
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        } else {
            // The light status bar flag switches status icons to the dark style over the blue bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.parseColor("#2F8DFE"));
            getWindow().setNavigationBarColor(Color.parseColor("#2F8DFE"));
        }

        btn_close = findViewById(R.id.btn_close);
        rltOneTime = findViewById(R.id.rltOneTime);
        rltOne = findViewById(R.id.rltOne);
        rlttwo = findViewById(R.id.rltTwo);
        rltthree = findViewById(R.id.rltthree);
        rltfour = findViewById(R.id.rltfour);
        rltfive = findViewById(R.id.rltfive);
        rltsix = findViewById(R.id.rltsix);
        rltseven = findViewById(R.id.rltseven);
        rlteight = findViewById(R.id.rlteight);
        rltOneTime = findViewById(R.id.rltOneTime);
        tvOnePrice = findViewById(R.id.tvOnePrice);
        tvtwoPrice = findViewById(R.id.tvTwoPrice);
        tvthreePrice = findViewById(R.id.tvthreePrice);
        tvfourPrice = findViewById(R.id.tvfourPrice);
        tvfivePrice = findViewById(R.id.tvfivePrice);
        tvsixPrice = findViewById(R.id.tvsixPrice);
        tvsevenPrice = findViewById(R.id.tvsevenPrice);
        tveightPrice = findViewById(R.id.tveightPrice);
        tvOneTimePrice = findViewById(R.id.tvOneTimePrice);

        // A missing extra counts as false, so a plain launch shows the close button at once and
        // uses default back handling.
        from_home = getIntent().getBooleanExtra("from_home", false);
        from_sign = getIntent().getBooleanExtra("from_sign", false);

        // From home the close button fades in rather than appearing at once.
        if (from_home) {
            animClose = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
            // setDuration overrides whatever duration the animation resource sets, so the fade
            // always lasts 3000 ms.
            animClose.setDuration(3000);
            btn_close.startAnimation(animClose);
            // The listener is attached after startAnimation, but the animation only begins on the
            // next drawn frame, so the end callback still arrives.
            animClose.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The button is made visible once the fade has finished.
                    getBtnClose(InAppActivity.this).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } else {
            // Without from_home the button is shown immediately, with no fade.
            btn_close.setVisibility(View.VISIBLE);
        }

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same two paths as onBackPressed: sign flow finishes and fires the shared
                // finish listener once, every other case just finishes.
                if (isFromSign(InAppActivity.this)) {
                    finish();
                    if (AdmobHelp.getInstance().getAdEventFinishListerner() != null) {
                        AdmobHelp.getInstance().getAdEventFinishListerner().eventFinish();
                        AdmobHelp.getInstance().setAdEventFinishListerner(null);
                    }
                } else {
                    finish();
                }
            }
        });

        // Each row passes its own product key string and false to buyPro; rows differ only in the
        // key.
        rltOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyPro(getString(R.string.pro_key_month), false);
            }
        });
        rlttwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyPro(getString(R.string.pro_key_two_month), false);
            }
        });
        rltthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyPro(getString(R.string.pro_key_three_month), false);
            }
        });
        rltfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyPro(getString(R.string.pro_key_four_month), false);
            }
        });
        rltfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyPro(getString(R.string.pro_key_five_month), false);
            }
        });
        rltsix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyPro(getString(R.string.pro_key_six_month), false);
            }
        });
        rltseven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyPro(getString(R.string.pro_key_seven_month), false);
            }
        });
        rlteight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyPro(getString(R.string.pro_key_eight_month), false);
            }
        });
        rltOneTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one-time row uses the plain pro_key string rather than a per-month key.
                buyPro(getString(R.string.pro_key), false);
            }
        });

        // Each label is the trial text, a space, then the string stored under the product key plus
        // "_price"; with nothing stored it reads the trial text followed by " 0$".
        tvOnePrice.setText(getString(R.string.start_free_trial) + " " + SharedPreferencesUtils.getString(getString(R.string.pro_key_month) + "_price", "0$"));
        tvtwoPrice.setText(getString(R.string.start_free_trial) + " " + SharedPreferencesUtils.getString(getString(R.string.pro_key_two_month) + "_price", "0$"));
        tvthreePrice.setText(getString(R.string.start_free_trial) + " " + SharedPreferencesUtils.getString(getString(R.string.pro_key_three_month) + "_price", "0$"));
        tvfourPrice.setText(getString(R.string.start_free_trial) + " " + SharedPreferencesUtils.getString(getString(R.string.pro_key_four_month) + "_price", "0$"));
        tvfivePrice.setText(getString(R.string.start_free_trial) + " " + SharedPreferencesUtils.getString(getString(R.string.pro_key_five_month) + "_price", "0$"));
        tvsixPrice.setText(getString(R.string.start_free_trial) + " " + SharedPreferencesUtils.getString(getString(R.string.pro_key_six_month) + "_price", "0$"));
        tvsevenPrice.setText(getString(R.string.start_free_trial) + " " + SharedPreferencesUtils.getString(getString(R.string.pro_key_seven_month) + "_price", "0$"));
        tveightPrice.setText(getString(R.string.start_free_trial) + " " + SharedPreferencesUtils.getString(getString(R.string.pro_key_eight_month) + "_price", "0$"));
        tvOneTimePrice.setText(getString(R.string.start_free_trial) + " " + SharedPreferencesUtils.getString(getString(R.string.pro_key) + "_price", "0$"));


        // Each row's visibility follows one remote config flag, iap_1 for the first row up to
        // iap_8 for the eighth; GONE also removes the row's space from the layout.
        if (!AdmobHelp.getInstance().getFirebaseRemoteConfigBoolean("iap_1")) {
            rltOne.setVisibility(View.GONE);
        } else {
            rltOne.setVisibility(View.VISIBLE);
        }

        if (!AdmobHelp.getInstance().getFirebaseRemoteConfigBoolean("iap_2")) {
            rlttwo.setVisibility(View.GONE);
        } else {
            rlttwo.setVisibility(View.VISIBLE);
        }

        if (!AdmobHelp.getInstance().getFirebaseRemoteConfigBoolean("iap_3")) {
            rltthree.setVisibility(View.GONE);
        } else {
            rltthree.setVisibility(View.VISIBLE);
        }

        if (!AdmobHelp.getInstance().getFirebaseRemoteConfigBoolean("iap_4")) {
            rltfour.setVisibility(View.GONE);
        } else {
            rltfour.setVisibility(View.VISIBLE);
        }

        if (!AdmobHelp.getInstance().getFirebaseRemoteConfigBoolean("iap_5")) {
            rltfive.setVisibility(View.GONE);
        } else {
            rltfive.setVisibility(View.VISIBLE);
        }

        if (!AdmobHelp.getInstance().getFirebaseRemoteConfigBoolean("iap_6")) {
            rltsix.setVisibility(View.GONE);
        } else {
            rltsix.setVisibility(View.VISIBLE);
        }

        if (!AdmobHelp.getInstance().getFirebaseRemoteConfigBoolean("iap_7")) {
            rltseven.setVisibility(View.GONE);
        } else {
            rltseven.setVisibility(View.VISIBLE);
        }

        if (!AdmobHelp.getInstance().getFirebaseRemoteConfigBoolean("iap_8")) {
            rlteight.setVisibility(View.GONE);
        } else {
            rlteight.setVisibility(View.VISIBLE);
        }

        // iap_9 controls the one-time purchase row.
        if (!AdmobHelp.getInstance().getFirebaseRemoteConfigBoolean("iap_9")) {
            rltOneTime.setVisibility(View.GONE);
        } else {
            rltOneTime.setVisibility(View.VISIBLE);
        }

    }
}
