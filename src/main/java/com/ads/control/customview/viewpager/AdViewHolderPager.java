/*
 * Runs one native-ad slot in a RecyclerView pager, showing a loading shimmer until an ad arrives.
 * bindingAds takes an AdMob ad from the shared PagerNativeAdsManager cache once that cache is
 * full, or else requests a fresh AdMob ad and adds it to the cache. AppLovin MAX is the second
 * path: initAdMax initializes the SDK if needed and then calls bindingAdsMax. A loaded MAX ad
 * replaces the AdMob view inside nativePagerContent, and each paid impression is logged to
 * Firebase Analytics. The current MAX view and loader are kept in fields so that a rebind or a
 * later MAX load can remove or destroy the earlier ones.
 */
package com.ads.control.customview.viewpager;

import config.ConfigManager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.R;
import com.ads.control.utils.SharedPreferencesUtils;
import com.ads.control.utils.Utils;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * A single holder can be rebound many times as the pager recycles items, so every bind first puts
 * the slot back into its loading state.
 */
public class AdViewHolderPager extends RecyclerView.ViewHolder {
    private RelativeLayout rltNativeRecycleViewItem;
    private NativeAdView nativeAdView;
    private RelativeLayout nativePagerContent;
    private RelativeLayout nativeAdViewLoading;
    private ShimmerFrameLayout shimmerFrameLayout;
    private RelativeLayout nativeAdViewLoadingTemp;
    private ShimmerFrameLayout shimmerFrameLayoutTemp;
    /**
     * Both fields stay null until the first MAX ad loads. After that they hold the MAX view shown
     * in nativePagerContent and the loader that produced it, so the next MAX load can swap them
     * out.
     */
    private MaxNativeAdView maxAdView;
    private MaxNativeAdLoader maxAdLoader;

    /**
     * Set true once an AdMob ad is shown, whether it came from the cache or from a fresh load.
     */
    boolean loaded = false;
    /**
     * Each child view is looked up once here and used by every later bind; the context for all ad
     * requests comes from rltNativeRecycleViewItem.
     */
    public AdViewHolderPager(@NonNull View itemView) {
        super(itemView);
        rltNativeRecycleViewItem = itemView.findViewById(R.id.rltNativeRecycleViewItem);
        nativeAdView = itemView.findViewById(R.id.nativeAdView);
        nativeAdViewLoading = itemView.findViewById(R.id.nativeAdViewLoading);
        shimmerFrameLayout = itemView.findViewById(R.id.shimmerFrameLayout);
        nativePagerContent = itemView.findViewById(R.id.nativePagerContent);
        nativeAdViewLoadingTemp = itemView.findViewById(R.id.nativeAdViewLoadingTemp);
        shimmerFrameLayoutTemp = itemView.findViewById(R.id.shimmerFrameLayoutTemp);
    }
    /**
     * When first is true, the temporary loading overlay is shown and its shimmer started, inside a
     * try that ignores failures. Otherwise the overlay is hidden and its shimmer stopped after a
     * 1000 ms delay, posted on a Handler.
     */
    public void bindingAds(String page, boolean first, PagerNativeAdsManager pagerNativeAdsManager) {
        if (!first) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getNativeAdViewLoadingTemp(AdViewHolderPager.this).setVisibility(View.GONE);
                    getShimmerFrameLayoutTemp(AdViewHolderPager.this).stopShimmer();
                }
            }, 1000);
        } else {
            try {
                nativeAdViewLoadingTemp.setVisibility(View.VISIBLE);
                shimmerFrameLayoutTemp.startShimmer();
            } catch (Exception e) {

            }
        }
        // Before any request the AdMob view is hidden and the main shimmer restarts, and a MAX
        // view left from an earlier bind is taken out of nativePagerContent.
        nativeAdView.setVisibility(View.GONE);
        nativeAdViewLoading.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        if (maxAdView != null) nativePagerContent.removeView(maxAdView);

        // The MAX request runs alongside the AdMob path here, not only as its fallback, whenever
        // any of these flags is set; an AdMob failure then starts no second MAX request.
        final boolean maxAlongside = ConfigManager.getInstance().getBoolean("applovin_enable") || ConfigManager.getInstance().getBoolean("applovin_enable_native") || SharedPreferencesUtils.getBoolean("admob_disable_session");
        if(maxAlongside) {
            initAdMax();
        }
        // The cache is used only when it holds exactly the configured number of ads. With a size
        // of 3 and two ads cached, this bind still sends a new AdMob request.
        if (pagerNativeAdsManager.isReady()) {
            Log.e("ads.pager", "loadAd native pager success from cache");
            nativeAdView.setVisibility(View.VISIBLE);
            nativeAdViewLoading.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmer();
            NativeAd nativeAd = pagerNativeAdsManager.getNativeAds();
            if (nativeAd != null) {
                NativeAdView _nativeAdView = AdViewHolderPager.this.nativeAdView;
                if (_nativeAdView != null) {
                    Utils.populateUnifiedNativeAdView(nativeAd, _nativeAdView);
                }
            }
            loaded = true;
        } else {
            String idAds = "";
            // The unit id key is built from the page name, so page "home" reads home_native_id. If
            // that value is empty, the shared admob_native id is used instead.
            if(!ConfigManager.getInstance().getString(page + "_native_id").isEmpty()) idAds = ConfigManager.getInstance().getString(page + "_native_id");
            else idAds = ConfigManager.getInstance().getString("admob_native");
            AdLoader.Builder builder = new AdLoader.Builder(getContext(), idAds).forNativeAd(
                    new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                            // The callback returns early when no context is available, before it
                            // touches any view.
                            if (getContext() == null) {
                                return;
                            }
                            Log.e("ads.pager", "loadAd native pager success");
                            getNativeAdView(AdViewHolderPager.this).setVisibility(View.VISIBLE);
                            getNativeAdViewLoading(AdViewHolderPager.this).setVisibility(View.GONE);
                            getShimmerFrameLayout(AdViewHolderPager.this).stopShimmer();
                            // Each freshly loaded ad goes into the shared cache. Once enough slots
                            // have loaded, later binds take the cache path instead of sending
                            // requests.
                            pagerNativeAdsManager.addNativeAds(nativeAd);
                            if (nativeAd != null) {
                                NativeAdView _nativeAdView = AdViewHolderPager.this.nativeAdView;
                                if (_nativeAdView != null) {
                                    Utils.populateUnifiedNativeAdView(nativeAd, _nativeAdView);
                                }
                            }
                            loaded = true;
                        }
                    });
            // Video ads start muted, and the AdChoices icon is placed in the top-right corner.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            builder.withNativeAdOptions(new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .setMediaAspectRatio(3)
                    // Methods in the NativeAdOptions.Builder class can be
                    // used here to specify individual options settings.
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                    .build());

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the failure by logging, altering the UI, and so on.
                    if (getContext() == null) {
                        return;
                    }
                    // A failed AdMob load hides the ad view but leaves the loading shimmer
                    // running, until a MAX ad replaces the slot, if one does.
                    getNativeAdView(AdViewHolderPager.this).setVisibility(View.GONE);
                    Log.e("ads.pager", "loadAd native pager failed");
                    // On AdMob failure the slot is handed to MAX, which initializes the SDK first
                    // if needed, unless MAX already loads alongside.
                    if (!maxAlongside) initAdMax();

                }
            }).build();
            Log.e("ads.pager", "loadAd native pager begin");
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Inflates native_ads_pager_larger_max as an empty MAX view and binds each ad asset to its
     * view id, so the loader can fill the view.
     */
    private MaxNativeAdView createNativeAdView(Context context) {
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder( R.layout.native_ads_pager_larger_max )
                .setTitleTextViewId( R.id.native_ad_title )
                .setBodyTextViewId( R.id.native_ad_body )
                .setMediaContentViewGroupId( R.id.native_ad_media )
                .setAdvertiserTextViewId( R.id.native_ad_sponsored_label)
                .setIconImageViewId( R.id.native_ad_icon )
                .setStarRatingContentViewGroupId( R.id.star_rating_view )
                .setOptionsContentViewGroupId( R.id.ad_choices_container )
                .setCallToActionButtonId( R.id.native_ad_call_to_action )
                .build();
        return new MaxNativeAdView( binder, context );
    }

    /**
     * Does nothing when applovin_native_disable is set. Each call creates its own view and loader.
     * They are stored in the holder fields only after a successful load, so a failed MAX load
     * leaves the slot as it was.
     */
    public void bindingAdsMax() {
        if (ConfigManager.getInstance().getBoolean("applovin_native_disable")) return;
        MaxNativeAdView nativeAdView = createNativeAdView(getContext());
        // The MAX ad unit id is read from the applovin_native_ads config key.
        MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(ConfigManager.getInstance().getString("applovin_native_ads"),  getContext());
        nativeAdLoader.loadAd(nativeAdView);
        Log.e("ads.pager", "bindingAdsMax pager");
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

            @Override
            public void onNativeAdClicked(@NonNull MaxAd ad) {
                super.onNativeAdClicked(ad);
            }

            @Override
            public void onNativeAdExpired(@NonNull MaxAd ad) {
                super.onNativeAdExpired(ad);
            }

            @Override
            public void onNativeAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
                super.onNativeAdLoadFailed(adUnitId, error);
            }

            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView maxNativeAdView, @NonNull MaxAd ad) {
                super.onNativeAdLoaded(maxNativeAdView, ad);
                if (getContext() == null) {
                    return;
                }
                try {
                    // A MAX ad hides the AdMob view and the loading shimmer, then replaces the
                    // earlier MAX ad, whose loader is destroyed, in nativePagerContent; any
                    // exception from these calls is logged and the slot stays as it was.
                    getNativeAdView(AdViewHolderPager.this).setVisibility(View.GONE);
                    getNativeAdViewLoading(AdViewHolderPager.this).setVisibility(View.GONE);
                    getShimmerFrameLayout(AdViewHolderPager.this).stopShimmer();
                    getNativePagerContent(AdViewHolderPager.this).removeView(maxAdView);
                    if (maxAdLoader != null) maxAdLoader.destroy();
                    getNativePagerContent(AdViewHolderPager.this).addView(maxNativeAdView);
                    maxAdView = maxNativeAdView;
                    maxAdLoader = nativeAdLoader;
                    Log.e("ads.pager", "bindingAdsMax pager success");
                } catch (Exception e) {
                    Log.e("ads.pager", e.toString());
                }

            }
        });

        // Each paid impression becomes a Firebase ad_impression event carrying the network name,
        // format label, unit id and revenue. Any exception while building or logging the event is
        // swallowed, so the ad display is not affected.
        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(@NonNull MaxAd ad) {
                try {
                    double value = ad.getRevenue(); // In USD
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle params = new Bundle();
                    params.putString("ad_platform", "appLovin");
                    params.putString("ad_source", ad.getNetworkName());
                    params.putString("ad_format", ad.getFormat().getLabel());
                    params.putString("ad_unit_name", ad.getAdUnitId());
                    params.putDouble("value", value);
                    params.putString("currency", "USD");
                    mFirebaseAnalytics.logEvent("ad_impression", params);
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * These static getters let the anonymous listeners reach the views through
     * AdViewHolderPager.this.
     */
    public static NativeAdView getNativeAdView(AdViewHolderPager viewHolderPager) {
        return viewHolderPager.nativeAdView;
    }

    public static RelativeLayout getNativeAdViewLoading(AdViewHolderPager viewHolderPager) {
        return viewHolderPager.nativeAdViewLoading;
    }

    public static RelativeLayout getNativeAdViewLoadingTemp(AdViewHolderPager viewHolderPager) {
        return viewHolderPager.nativeAdViewLoadingTemp;
    }

    public static RelativeLayout getNativePagerContent(AdViewHolderPager viewHolderPager) {
        return viewHolderPager.nativePagerContent;
    }

    public static com.facebook.shimmer.ShimmerFrameLayout getShimmerFrameLayout(AdViewHolderPager viewHolderPager) {
        return viewHolderPager.shimmerFrameLayout;
    }

    public static com.facebook.shimmer.ShimmerFrameLayout getShimmerFrameLayoutTemp(AdViewHolderPager viewHolderPager) {
        return viewHolderPager.shimmerFrameLayoutTemp;
    }

    /**
     * Every ad request and analytics call takes its context from the root item layout found in the
     * constructor.
     */
    public Context getContext() {
        return rltNativeRecycleViewItem.getContext();
    }

    /**
     * If AppLovin is not yet initialized, the SDK is started with the applovin_sdk_key config
     * value and the MAX mediation provider, and the ad loads from the init callback. If it is
     * already initialized, bindingAdsMax runs at once. Either way each call starts one MAX
     * request.
     */
    public void initAdMax() {
        if (!AppLovinSdk.getInstance(getContext()).isInitialized()) {
            Log.e("ads.pager", "AppLovinSdkInitializationConfiguration");
            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(ConfigManager.getInstance().getString("applovin_sdk_key"), getContext())
                    .setMediationProvider("max")
                    .build();

            AppLovinSdk.getInstance( getContext() ).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
                {
                    Log.e("ads.pager", "AppLovinSdkInitializationConfiguration success");
                    bindingAdsMax();
                }
            });
        } else {
            bindingAdsMax();
        }
    }
}
