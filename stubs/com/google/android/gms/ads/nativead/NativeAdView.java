/* Stand-in for AdMob's NativeAdView (play-services-ads, not served): the frame of a native ad. It
   keeps the asset views it is given; setNativeAd shows the ad's assets in them, and a click on the
   view or its call-to-action view reports onAdClicked to the ad's AdListener. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View advertiserView;
    private View priceView;
    private View storeView;
    private View starRatingView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public View getPriceView() {
        return priceView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    /**
     * AdMob's setNativeAd only registers the ad, and the app sets the asset texts and images
     * itself; here the asset views are filled, and any that are not TextView, ImageView or
     * RatingBar are left as they are.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        showText(headlineView, nativeAd.getHeadline());
        showText(bodyView, nativeAd.getBody());
        showText(callToActionView, nativeAd.getCallToAction());
        showText(advertiserView, nativeAd.getAdvertiser());
        showText(priceView, nativeAd.getPrice());
        showText(storeView, nativeAd.getStore());
        if (iconView instanceof ImageView && nativeAd.getIcon() != null) {
            ((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        if (starRatingView instanceof RatingBar) {
            ((RatingBar) starRatingView).setRating(nativeAd.getStarRating().floatValue());
        }
        if (callToActionView != null) {
            callToActionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick();
                }
            });
        }
    }

    @Override
    public boolean performClick() {
        if (nativeAd != null) {
            nativeAd.reportClick();
        }
        return super.performClick();
    }

    private static void showText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
