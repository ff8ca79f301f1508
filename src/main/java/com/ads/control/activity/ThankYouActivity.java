/*
 * Shows a full-screen goodbye screen whose container and second text slide in with separate
 * animations, then closes itself after three seconds.
 */
package com.ads.control.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ads.control.R;

public class ThankYouActivity extends BaseAdsActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestFullScreen();
        setContentView(R.layout.ads_act_goodbye);
        Animation aniFade = AnimationUtils.loadAnimation(this, R.anim.enter_from_bottom);
        Animation aniFadeDelay = AnimationUtils.loadAnimation(this, R.anim.enter_from_bottom_delay);

        findViewById(R.id.tv_thankyou_container).startAnimation(aniFade);
        findViewById(R.id.tv_thankyou_2).startAnimation(aniFadeDelay);

        // The no-argument Handler uses the looper of the current thread, here the main thread, so
        // finish runs on the UI thread after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ThankYouActivity.this.finish();
            }
        }, 3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the runtime to collect garbage; the runtime may ignore the request.
        Runtime.getRuntime().gc();
    }
}
