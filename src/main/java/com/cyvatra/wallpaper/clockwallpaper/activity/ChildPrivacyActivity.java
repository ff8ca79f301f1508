/*
 * Privacy consent screen built on the ads library's privacy base class; accepting shows an
 * interstitial and then starts MainActivity in a fresh task.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ads.control.activity.PrivacyBaseActivity;
import com.ads.control.admob.AdCloseListener;
import com.ads.control.admob.AdmobHelp;

public class ChildPrivacyActivity extends PrivacyBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void clickAccept() {
        // MainActivity opens only after the interstitial closes, whatever isShow is.
        AdmobHelp.getInstance().showInterstitialAd(100, new AdCloseListener() {
            @Override
            public void onAdClosed(boolean isShow) {
                Intent intent = new Intent(ChildPrivacyActivity.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the current task first, so pressing
                // back from MainActivity does not return to this consent screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }
}
