/* Stand-in for AppLovin's MaxAdView (applovin-sdk, not served): a MAX banner view. loadAd answers on
   the main looper: with an ad unit id it shows a plain box with "Ad" in it and reports onAdLoaded
   and the revenue, with an empty id it reports onAdLoadFailed. A click on a loaded banner reports
   onAdClicked; destroy releases the ad and the listeners. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setClickable(true);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Each call loads once and nothing refreshes afterwards, unlike the SDK's banner, which
     * refreshes itself on a timer until stopped.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null id fails the same way as an empty one, with code -1, and nothing is
                // reported when no listener is set.
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (listener != null) {
                        listener.onAdLoadFailed(adUnitId, new MaxError(-1, "The ad unit id is empty"));
                    }
                    return;
                }
                loadedAd = new MaxAd(adUnitId, MaxAdFormat.BANNER);
                TextView box = new TextView(getContext());
                box.setText("Ad");
                box.setGravity(Gravity.CENTER);
                box.setTextColor(Color.WHITE);
                box.setBackgroundColor(Color.rgb(0, 150, 136));
                removeAllViews();
                addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (listener != null) {
                    listener.onAdLoaded(loadedAd);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(loadedAd);
                }
            }
        });
    }

    @Override
    public boolean performClick() {
        if (loadedAd != null && listener != null) {
            listener.onAdClicked(loadedAd);
        }
        return super.performClick();
    }

    public void destroy() {
        loadedAd = null;
        listener = null;
        revenueListener = null;
        removeAllViews();
    }
}
