/*
 * Static helpers for the ads library: dp-to-pixel conversion, theme colour lookup, a timestamp
 * string, the condition for inserting ad rows, and filling a NativeAdView from a NativeAd. The
 * native-ad fill expects the layout to use the library's ad_* ids. Missing views are skipped, but
 * each view present must be of the type it is cast to: TextView for the texts, ImageView for the
 * icon, RatingBar for the stars.
 */
package com.ads.control.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ads.control.R;
import com.ads.control.activity.BaseAdsActivity;
import com.ads.control.funtion.UtilsApp;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static int convertDpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: at density 2.625, 8 dp is exactly 21 px, and 4 dp is 10.5,
        // which rounds to 11.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The color the context's theme gives the attribute, or 0 when the theme has none.
     */
    public static int getColorFromAttr(Context context, int attr) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});
        int color = typedArray.getColor(0, 0);
        // Recycled right after the read, because obtained TypedArrays are pooled and must be
        // handed back; the array must not be used afterwards.
        typedArray.recycle();
        return color;
    }

    public static String getCurrentTime() {
        // Two-digit day and month, four-digit year, then 24-hour time, in the default time zone.
        // Locale.US keeps the digits Western in every app language.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Ad rows are placed in lists only while the device has a connection to load them over.
     */
    public static boolean checkConditionalShowAds(Context context) {
        return UtilsApp.isConnectionAvailable(context);
    }

    /**
     * Gives the view the same ripple background BaseAdsActivity gives its toolbar.
     */
    public static void setUpToolBar(Activity activity, ImageView view) {
        ((BaseAdsActivity) activity).setUpToolBar(view);
    }

    /**
     * Registers the ad's views found in adView, fills them from nativeAd, and sets the ad on the
     * view. A view the layout does not hold is skipped; a view whose asset the ad lacks is hidden.
     */
    public static void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // findViewById gives null for an id the layout lacks, which is why every fill below checks
        // the registered view for null first.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        // Unlike the other texts, the headline is never hidden; a null headline just shows empty
        // text.
        if (adView.getHeadlineView() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }
        setText(adView.getBodyView(), nativeAd.getBody());
        setText(adView.getCallToActionView(), nativeAd.getCallToAction());
        setText(adView.getAdvertiserView(), nativeAd.getAdvertiser());
        setText(adView.getPriceView(), nativeAd.getPrice());
        setText(adView.getStoreView(), nativeAd.getStore());
        if (adView.getIconView() != null) {
            // The icon uses GONE, which frees its space, while the text views and the stars use
            // INVISIBLE, which keeps theirs.
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }
        if (adView.getStarRatingView() != null) {
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        // Set after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    private static void setText(View view, String text) {
        if (view == null) {
            return;
        }
        // INVISIBLE rather than GONE, so a missing asset keeps the layout's spacing.
        if (text == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
