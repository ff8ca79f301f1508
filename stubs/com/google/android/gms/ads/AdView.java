/* Stand-in for AdMob's AdView (play-services-ads, not served): a banner view. loadAd answers on
   the main looper: with an ad unit id it shows a plain box of the set size with "Ad" in it and
   reports onAdLoaded, with an empty id it reports onAdFailedToLoad. A click on a loaded banner
   reports onAdClicked. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(final AdRequest adRequest) {
        final String unitId = adUnitId;
        Log.d("AdView", "load banner " + unitId + ", extras " + adRequest.getNetworkExtrasBundle(AdMobAdapter.class));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An unset ad unit id is reported through onAdFailedToLoad here, while the real
                // AdView's loadAd throws IllegalStateException when the ad unit id or ad size is
                // not set.
                if (unitId == null || unitId.isEmpty()) {
                    loaded = false;
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(new LoadAdError(1, "Invalid request: the ad unit id is empty"));
                    }
                    return;
                }
                showBox();
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public boolean performClick() {
        if (loaded && adListener != null) {
            adListener.onAdClicked();
        }
        return super.performClick();
    }

    private void showBox() {
        float density = getResources().getDisplayMetrics().density;
        TextView box = new TextView(getContext());
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(Color.rgb(66, 133, 244));
        removeAllViews();
        addView(box, new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density), Gravity.CENTER));
    }
}
