/* Stand-in for AppLovin's MaxNativeAdView (applovin-sdk, not served): a view made from a binder's
   layout. When MaxNativeAdLoader loads an ad into it, the bound views get the ad's assets, made from
   its ad unit id (title, body, advertiser, call to action, icon, star rating, media, options); a
   click on the view or its call-to-action button reports onNativeAdClicked until the ad is
   destroyed. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;
    private MaxAd ad;
    private MaxNativeAdLoader loader;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
    }

    /**
     * Unlike the SDK, which shows the loaded ad's own creative, this stub makes the assets up from
     * the ad unit id. The part after the last slash goes into the texts, and the id's hash sets
     * the colours and a rating from 3.0 to 5.0: seed % 21 is 0 to 20, so the rating adds 0 to 2.0.
     * The options view gets a plain "AdChoices" label.
     */
    void render(MaxAd ad, MaxNativeAdLoader loader) {
        this.ad = ad;
        this.loader = loader;
        String adUnitId = ad.getAdUnitId();
        String key = adUnitId.substring(adUnitId.lastIndexOf('/') + 1);
        int seed = adUnitId.hashCode() & 0x7fffffff;
        showText(binder.titleTextViewId, "Ad " + key);
        showText(binder.bodyTextViewId, "Native ad from unit " + adUnitId);
        showText(binder.advertiserTextViewId, "Advertiser " + key);
        showText(binder.callToActionButtonId, "Open " + key);
        View icon = findViewById(binder.iconImageViewId);
        if (icon instanceof ImageView) {
            ((ImageView) icon).setImageDrawable(new ColorDrawable(0xff000000 | (seed & 0xffffff)));
        }
        View stars = findViewById(binder.starRatingContentViewGroupId);
        if (stars instanceof ViewGroup) {
            RatingBar ratingBar = new RatingBar(getContext(), null, android.R.attr.ratingBarStyleSmall);
            ratingBar.setNumStars(5);
            ratingBar.setRating(3.0f + (seed % 21) / 10f);
            ((ViewGroup) stars).removeAllViews();
            ((ViewGroup) stars).addView(ratingBar);
        }
        View media = findViewById(binder.mediaContentViewGroupId);
        if (media instanceof ViewGroup) {
            View picture = new View(getContext());
            picture.setBackgroundColor(0xff000000 | ((seed >> 8) & 0xffffff));
            ((ViewGroup) media).removeAllViews();
            ((ViewGroup) media).addView(picture, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        View options = findViewById(binder.optionsContentViewGroupId);
        if (options instanceof ViewGroup) {
            TextView adChoices = new TextView(getContext());
            adChoices.setText("AdChoices");
            ((ViewGroup) options).removeAllViews();
            ((ViewGroup) options).addView(adChoices);
        }
        View callToAction = findViewById(binder.callToActionButtonId);
        if (callToAction != null) {
            callToAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick();
                }
            });
        }
    }

    void release() {
        ad = null;
        loader = null;
    }

    @Override
    public boolean performClick() {
        if (ad != null && loader != null) {
            loader.reportClick(ad);
        }
        return super.performClick();
    }

    private void showText(int id, String text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
