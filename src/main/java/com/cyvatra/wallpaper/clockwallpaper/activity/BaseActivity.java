/*
 * Base screen that ties a full-screen loading overlay to the ad layer: showing the overlay hides
 * ads, and dismissing it shows them again. Both calls do nothing until initProgressBar has found
 * the R.id.loading view, so subclasses call it after setContentView.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ads.control.activity.BaseAdsActivity;
import com.cyvatra.wallpaper.clockwallpaper.R;

public abstract class BaseActivity extends BaseAdsActivity {

    /**
     * Null when the layout has no R.id.loading view, which turns showLoading and dismissLoading
     * into no-ops.
     */
    private RelativeLayout progressBar;

    public void dismissLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            showAds();
        }
    }

    public void initProgressBar(){
        progressBar = findViewById(R.id.loading);
        if (progressBar != null) {
            // Swallow clicks so views under the loading overlay stay untouchable
            progressBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            hideAds();
        }
    }
}
