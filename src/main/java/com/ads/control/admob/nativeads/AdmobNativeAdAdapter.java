/*
 * Wraps another RecyclerView adapter and inserts native ad rows into its list, placing them from a
 * start row and a spacing that the Builder stores in a shared Param. Row positions are translated
 * both ways: from rows to wrapped-item indexes for view types and binding, and from item indexes
 * back to rows for the notify methods. Binding an ad row first tries a Google Mobile Ads native
 * load, caching each result in a NativeAdManager under "native" plus the row position. A failure
 * records a status under that key and falls back to an AppLovin MAX load, which remote config
 * flags can also select directly. The isLoadingAds flag stops a new Google load from starting
 * while one is marked in flight; rows bound meanwhile show a cached ad or a shimmer.
 */
package com.ads.control.admob.nativeads;

import config.ConfigManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.applovin.sdk.AppLovinMediationProvider;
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

public class AdmobNativeAdAdapter extends RecyclerViewAdapterWrapper {
    //////////////////////////////////////////////////////////////////////////////////////////////
    public static class Param {
        /**
         * Context used for config gating, the AppLovin SDK, its loaders and Firebase; the Google
         * loader takes the holder's context instead.
         */
        Context context;
        /**
         * Google native ad unit id, resolved from config by setIDAds; it stays null until that
         * call.
         */
        String idAds;
        /**
         * When true, every bind of an ad row runs the load logic again; when false, a holder whose
         * Google ad has been shown (loaded) is left as it is.
         */
        boolean forceReloadAdOnBind;
        RecyclerView.Adapter adapter;
        /**
         * Number of wrapped items between ad rows; 0 makes every position mapping the identity and
         * hides all ads. with() sets it to 4.
         */
        int adItemInterval = 0;
        /**
         * Row of the first ad; 0 means the first ad follows the first adItemInterval items instead
         * of leading at a fixed row.
         */
        int beginPosAds = 0;
        /**
         * Layout code from with(): 0 small, 1 medium, 2 big. Codes 0 and 2 inflate the same larger
         * row, and only 1 picks the medium AppLovin binder.
         */
        int layout;
        /**
         * Margins in dp, converted to pixels in insertMargin and applied to the ad row's outer
         * layout.
         */
        int paddingDPLeftRight;
        int paddingDPTopBottom;
        /**
         * When true, ad rows whose position is not greater than beginLoadingAds are not bound; the
         * first bind of a row past it clears this flag for good and resets beginLoadingAds to -1.
         */
        boolean checkLoading = false;

        private Param() {
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rltNativeRecycleViewItem;
        private NativeAdView nativeAdView;
        private RelativeLayout nativeAdViewLoading;
        private ShimmerFrameLayout shimmerFrameLayout;
        /**
         * Set only after a Google ad is shown in this holder; the AppLovin path never sets it.
         */
        boolean loaded = false;


        /**
         * Looks up the four views once; an id missing from the inflated layout leaves its getter
         * returning null.
         */
        public AdViewHolder(@NonNull View itemView, int layout) {
            super(itemView);
            rltNativeRecycleViewItem = itemView.findViewById(R.id.rltNativeRecycleViewItem);
            nativeAdView = itemView.findViewById(R.id.nativeAdView);
            nativeAdViewLoading = itemView.findViewById(R.id.nativeAdViewLoading);
            shimmerFrameLayout = itemView.findViewById(R.id.shimmerFrameLayout);
        }

        RelativeLayout getRltNativeRecycleViewItem() {
            return rltNativeRecycleViewItem;
        }

        NativeAdView getNativeAdView() {
            return nativeAdView;
        }

        RelativeLayout getNativeAdViewLoading() {
            return nativeAdViewLoading;
        }

        ShimmerFrameLayout getShimmerFrameLayout() {
            return shimmerFrameLayout;
        }

        /**
         * Context of the inflated row; the Google loader is built with it, and the load callbacks
         * check it for null.
         */
        public Context getContext() {
            return rltNativeRecycleViewItem.getContext();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    public static class Builder {
        /**
         * build() passes this same object, not a copy, to the adapter.
         */
        private final Param mParam;

        private Builder(Param param) {
            mParam = param;
        }

        /**
         * Starts a Builder with spacing 4 and reload-on-bind on. Any layout string other than
         * small, medium or big, in any case, keeps code 0, and a null string throws
         * NullPointerException.
         */
        public static Builder with(Context context, RecyclerView.Adapter adapter, String layout) {
            Param params = new Param();
            params.adapter = adapter;
            if (layout.toLowerCase().equals("small")) {
                params.layout = 0;
            } else if (layout.toLowerCase().equals("medium")) {
                params.layout = 1;
            } else if (layout.toLowerCase().equals("big")) {
                params.layout = 2;
            }
            params.adItemInterval = DEFAULT_AD_ITEM_INTERVAL;
            params.forceReloadAdOnBind = true;
            params.context = context;
            return new Builder(params);
        }

        /**
         * Enables the bind delay described on checkLoading; the threshold comes from the adapter's
         * setBeginLoadingAds.
         */
        public Builder checkLoading(boolean check) {
            mParam.checkLoading = check;
            return this;
        }

        public Builder paddingDPLeftRight(int paddingDPLeftRight) {
            mParam.paddingDPLeftRight = paddingDPLeftRight;
            return this;
        }

        public Builder paddingDPTopBottom(int paddingDPTopBottom) {
            mParam.paddingDPTopBottom = paddingDPTopBottom;
            return this;

        }

        /**
         * Stores the first ad row but resets it to 0 when the user is pro, the enable_ads flag is
         * off, or Utils reports that ads may not show. A reset start alone does not remove ads: a
         * 0 start with a nonzero interval still places an ad after each interval items.
         */
        public Builder beginPos(int beginPosAds) {
            mParam.beginPosAds = beginPosAds;
            if (!SharedPreferencesUtils.isPro() && ConfigManager.getInstance().isEnabled("enable_ads") && Utils.checkConditionalShowAds(mParam.context)) {

            } else {
                mParam.beginPosAds = 0;
            }
            return this;
        }

        public Builder forceReloadAdOnBind(boolean force) {
            mParam.forceReloadAdOnBind = force;
            return this;
        }

        public Builder adItemInterval(int interval) {
            mParam.adItemInterval = interval;
            // Same gating as beginPos; with interval 0 no ad rows exist.
            if (!SharedPreferencesUtils.isPro() && ConfigManager.getInstance().isEnabled("enable_ads") && Utils.checkConditionalShowAds(mParam.context)) {

            } else {
                mParam.adItemInterval = 0;
            }
            return this;
        }

        /**
         * The argument is a config key prefix: setIDAds("home") reads home_native_id, and an empty
         * value there falls back to the admob_native key.
         */
        public Builder setIDAds(String idAds) {
            String nativeId = ConfigManager.getInstance().getString(idAds + "_native_id").isEmpty() ? ConfigManager.getInstance().getString("admob_native") : ConfigManager.getInstance().getString(idAds + "_native_id");
            mParam.idAds = nativeId;
            return this;
        }

        public AdmobNativeAdAdapter build() {
            return new AdmobNativeAdAdapter(mParam);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    private static final int DEFAULT_AD_ITEM_INTERVAL = 4;
    /**
     * View type for ad rows; an item for which the wrapped adapter also returns 900 would be
     * routed to ad binding and cast to AdViewHolder.
     */
    private static final int TYPE_FB_NATIVE_ADS = 900;
    private final Param mParam;
    /**
     * True from the start of a Google load until its success or failure callback; while it is set,
     * binds of ad rows without a cached ad only show the shimmer.
     */
    private boolean isLoadingAds = false;
    /**
     * Threshold for the checkLoading delay, set from outside; -1 lets any row pass.
     */
    private int beginLoadingAds = -1;


    /**
     * Creates an empty ad cache, so each adapter instance, including one returned by removeAds,
     * starts without stored ads.
     */
    private AdmobNativeAdAdapter(Param param) {
        super(param.adapter);

        mParam = param;
        nativeAdManager = new NativeAdManager();
    }

    /**
     * With beginPosAds 0 and interval 4, rows 4, 9 and 14 are ads: each ad follows four items.
     */
    private boolean isAdPosition(int position) {
        if (mParam.adItemInterval == 0) return false;
        if (mParam.beginPosAds == 0) {
            return (position + 1) % (mParam.adItemInterval + 1) == 0;
        }
        // With a nonzero beginPosAds, an ad sits at beginPosAds and then after every interval
        // items. beginPosAds 2 and interval 4 give ads at 2, 7 and 12; beginPosAds 5 gives 5, 10.
        return position >= mParam.beginPosAds && (position - mParam.beginPosAds) % (mParam.adItemInterval + 1) == 0;
    }

    /**
     * Subtracts the ad rows above the given row. With beginPosAds 0 and interval 4, row 5 gives 5
     * - 6/5 = 4; with beginPosAds 2 and interval 4, row 8 gives 8 - 1 - 6/5 = 6. Rows before
     * beginPosAds pass through unchanged. An ad row maps to a neighbouring item index, so callers
     * test isAdPosition first.
     */
    private int convertAdPosition2OrgPosition(int position) {
        if (mParam.adItemInterval == 0) return position;
        if (mParam.beginPosAds == 0) {
            return position - (position + 1) / (1 + mParam.adItemInterval);
        } else if (position >= mParam.beginPosAds) {
            return position - 1 - (position - mParam.beginPosAds) / (1 + mParam.adItemInterval);
        }
        return position;
    }

    public int calculatorPos(int pos) {
        if (pos < mParam.beginPosAds || mParam.adItemInterval == 0) {
            return pos;
        } else {
            // Inverse mapping from item index to adapter row: beginPosAds 2 and interval 4 put
            // item 6 at 6 + 1 + 4/4 = 8. With beginPosAds 0 no ad leads, so interval 4 puts item 4
            // at 4 + 4/4 = 5.
            return pos + (mParam.beginPosAds == 0 ? 0 : 1) + (pos - mParam.beginPosAds) / mParam.adItemInterval;
        }
    }

    /**
     * Read and written by callers that use checkLoading; onBindAdViewHolder resets it to -1 when
     * the delay ends.
     */
    public int getBeginLoadingAds() {
        return beginLoadingAds;
    }

    public void setBeginLoadingAds(int beginLoadingAds) {
        this.beginLoadingAds = beginLoadingAds;
    }

    /**
     * Public form of isAdPosition, for callers that need to tell ad rows from item rows.
     */
    public boolean checkPosAds(int pos) {


        return isAdPosition(pos);
    }

    /**
     * Zeroes the start and spacing in the shared Param object, not a copy, so this adapter also
     * stops placing ad rows from its next count. It returns a new adapter over the same wrapped
     * adapter, with an empty ad cache.
     */
    public AdmobNativeAdAdapter removeAds() {
        Param param = mParam;
        param.beginPosAds = 0;
        param.adItemInterval = 0;
        return new AdmobNativeAdAdapter(param);
    }

    /**
     * Hands the most recent MaxNativeAdLoader to the ad cache for cleanup; that field is null if
     * no AppLovin load ran. Any exception is swallowed.
     */
    public void destroy() {
        try {
            nativeAdManager.destroy(nativeAdLoader);

        } catch (Exception e) {

        }
    }

    /////////////////////// Notify Data.
    @Override
    public void dataChange() {
        super.dataChange();
    }

    @Override
    public void dataChange(int position) {
        // Items before beginPosAds need no shift, and with no ads every index is already a row.
        if (position < mParam.beginPosAds) super.dataChange(position);
        else if (mParam.beginPosAds == 0 && mParam.adItemInterval == 0) {
            super.dataChange(position);
        } else {
            // Maps an item index to its adapter row through calculatorPos. With beginPosAds 2 and
            // interval 4, item 5 maps to 5 + 1 + 3/4 = 6.
            super.dataChange(calculatorPos(position));
        }
    }

    /**
     * Removal counterpart of dataChange(int): the item index is mapped to its row in the same way,
     * and only that single row is announced.
     */
    public void notifyItemRemovedRev(int position) {
        if (position < mParam.beginPosAds) super.notifyItemRemoved(position);
        else if (mParam.beginPosAds == 0 && mParam.adItemInterval == 0) {
            super.notifyItemRemoved(position);
        } else {
            super.notifyItemRemoved(calculatorPos(position));
        }
    }

    /**
     * Range counterpart taking an item index and a count. When the start lies before beginPosAds,
     * only the end is mapped: beginPosAds 2, interval 4, position 0 and count 4 give end row
     * calculatorPos(3) = 3 + 1 + 1/4 = 4, so rows 0 to 4 are notified, ad row 2 included.
     */
    public void notifyItemRangeChangedRev(int position, int count) {
        if (position < mParam.beginPosAds) super.notifyItemRangeChanged(position, calculatorPos(position + count - 1) - position + 1);
        else if (mParam.beginPosAds == 0 && mParam.adItemInterval == 0) {
            super.notifyItemRangeChanged(position, count);
        } else {
            // Both ends are mapped, so the range also covers the ad rows between the items.
            super.notifyItemRangeChanged(calculatorPos(position), calculatorPos(position + count - 1) - calculatorPos(position) + 1);
        }
    }

    /////////////////////// RecyclerView.Adapter
    @Override
    public int getItemCount() {
        int originalItemCount = super.getItemCount();
        if (mParam.beginPosAds == 0) {
            if (mParam.adItemInterval == 0) {
                return originalItemCount;
            } else {
                // With 8 items and interval 4 this gives 8 + 8/4 = 10 rows, with ads at 4 and 9.
                return originalItemCount + (originalItemCount / mParam.adItemInterval);
            }
        } else {
            // A list shorter than beginPosAds, or interval 0, shows no ads at all.
            if (mParam.beginPosAds > originalItemCount || mParam.adItemInterval == 0) return originalItemCount;
            else {
                // With beginPosAds 2, interval 4 and 10 items this gives 10 + 1 + 8/4 = 13 rows,
                // with ads at 2, 7 and 12.
                return originalItemCount + 1 + (originalItemCount - mParam.beginPosAds) / mParam.adItemInterval;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Ad rows share one type; other rows report the wrapped adapter's type for their item
        // index.
        if (isAdPosition(position)) return TYPE_FB_NATIVE_ADS;
        else {
            return super.getItemViewType(convertAdPosition2OrgPosition(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes by view type, so an ad row reaches onBindAdViewHolder and other rows are bound
        // with their item index.
        if (getItemViewType(position) == TYPE_FB_NATIVE_ADS) {
            onBindAdViewHolder(holder, position);
        } else {
            super.onBindViewHolder(holder, convertAdPosition2OrgPosition(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FB_NATIVE_ADS) {
            return onCreateAdViewHolder(parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    ////////////////////////////////////////////////////////////
    private RecyclerView.ViewHolder onCreateAdViewHolder(ViewGroup parent) {
        // Codes 0 and 2 both inflate the larger row and code 1 the medium one; the variable stays
        // null for any other code.
        RelativeLayout layout = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.e("sample.dev", "onCreateAdViewHolder");
        if (mParam.layout == 0) {
            layout = (RelativeLayout) inflater.inflate(R.layout.native_ads_recycle_larger, parent, false);
        } else if (mParam.layout == 1) {
            layout = (RelativeLayout) inflater.inflate(R.layout.native_ads_recycle_medium, parent, false);
        } else if (mParam.layout == 2) {
            layout = (RelativeLayout) inflater.inflate(R.layout.native_ads_recycle_larger, parent, false);
        }

        AdViewHolder holder = new AdViewHolder(layout, mParam.layout);
        // Margins are applied at creation; the disable and failure paths later zero them, and
        // loadNativeHolderAll applies them again.
        insertMargin(holder, false);
        return holder;
    }

    /**
     * Sets the row to full width and wrapping height. With disable true the margins are zeroed;
     * with false the dp padding from Param is applied. A cast failure or any other exception is
     * swallowed, leaving the layout params as they were.
     */
    public void insertMargin(AdViewHolder holder, boolean disable) {
        try {
            if (disable) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rltNativeRecycleViewItem.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, 0, 0, 0);
                holder.rltNativeRecycleViewItem.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rltNativeRecycleViewItem.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(Utils.convertDpToPx(holder.rltNativeRecycleViewItem.getContext(), mParam.paddingDPLeftRight), Utils.convertDpToPx(holder.rltNativeRecycleViewItem.getContext(), mParam.paddingDPTopBottom), Utils.convertDpToPx(holder.rltNativeRecycleViewItem.getContext(), mParam.paddingDPLeftRight), Utils.convertDpToPx(holder.rltNativeRecycleViewItem.getContext(), mParam.paddingDPTopBottom));
                holder.rltNativeRecycleViewItem.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Cache of loaded ads and AppLovin status markers, keyed by "native" plus the adapter row. The
     * keys follow rows, not items, so inserting or removing items leaves cached ads under their
     * old row numbers.
     */
    private NativeAdManager nativeAdManager;


    /**
     * Chooses the ad network for one ad row. The AppLovin branch runs when this row's Google load
     * failed before (its status key exists), when applovin_enable or applovin_enable_native is on,
     * or when the admob_disable_session preference is set. Otherwise the Google branch shows a
     * cached ad, shows the shimmer while another load runs, or starts a load.
     */
    @SuppressLint("WrongConstant")

    private void onBindAdViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdViewHolder adViewHolder = (AdViewHolder) holder;
        Log.e("sample.dev", "onBindAdViewHolder: " + position);
        // Example: with beginLoadingAds 3, binds at rows 0 to 3 return early; a bind at row 8
        // clears checkLoading and the threshold, and every later bind proceeds.
        if (mParam.checkLoading) {
            if (position > beginLoadingAds) {
                mParam.checkLoading = false;
                beginLoadingAds = -1;
            } else return;
        }
        // Skips holders that already show a Google ad unless reloads on bind are forced.
        if (!mParam.forceReloadAdOnBind && adViewHolder.loaded) return;
        if (nativeAdManager.containsKeyApplovinStatus("native" + position) || ConfigManager.getInstance().isEnabled("applovin_enable") || ConfigManager.getInstance().isEnabled("applovin_enable_native") || SharedPreferencesUtils.getBoolean("admob_disable_session")) {
            // The applovin_native_disable flag hides both views and zeroes the margins instead of
            // loading anything.
            if (ConfigManager.getInstance().isEnabled("applovin_native_disable")) {
                adViewHolder.getNativeAdViewLoading().setVisibility(View.GONE);
                adViewHolder.getNativeAdView().setVisibility(View.GONE);
                adViewHolder.getShimmerFrameLayout().stopShimmer();
                insertMargin(adViewHolder, true);
            } else {
                // A cached MAX view is reused. The Google ad view is taken out of the row, and the
                // MAX view is detached from its previous parent first, since Android allows a view
                // only one parent and addView would throw otherwise.
                if (nativeAdManager.containsKeyApplovin("native" + position)) {

                    NativeAdView nativeAdView = adViewHolder.getRltNativeRecycleViewItem().findViewById(R.id.nativeAdView);
                    if (nativeAdView != null) adViewHolder.getRltNativeRecycleViewItem().removeView(nativeAdView);
                    adViewHolder.getNativeAdViewLoading().setVisibility(View.GONE);
                    adViewHolder.getShimmerFrameLayout().stopShimmer();
                    if (nativeAdManager.getNativeAdApplovin("native" + position).getParent() != null) {
                        ((ViewGroup) nativeAdManager.getNativeAdApplovin("native" + position).getParent()).removeView(nativeAdManager.getNativeAdApplovin("native" + position));
                    }
                    adViewHolder.getRltNativeRecycleViewItem().addView(nativeAdManager.getNativeAdApplovin("native" + position));
                    adViewHolder.getRltNativeRecycleViewItem().requestLayout();

                } else {
                    // Without a cached view, a MAX load is posted to the calling thread's Looper
                    // through Handler(), 100 ms later.
                    NativeAdView nativeAdView = adViewHolder.getRltNativeRecycleViewItem().findViewById(R.id.nativeAdView);
                    if (nativeAdView != null) adViewHolder.getRltNativeRecycleViewItem().removeView(nativeAdView);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNativeMaxHolder(adViewHolder, holder, position);
                        }
                    }, 100);
                }
            }

        } else {

            // checkLoading is always false here, because the block above either cleared it or
            // returned. While a Google load is in flight no new one starts: a cached ad is shown
            // if present, otherwise the shimmer.
            if (isLoadingAds && !mParam.checkLoading) {
                if (nativeAdManager.containsKey("native" + position)) {
                    if (nativeAdManager.getNativeAd("native" + position) != null) {
                        {
                            NativeAdView nativeAdView = adViewHolder.getNativeAdView();
                            if (nativeAdView != null) {
                                nativeAdView.setVisibility(View.VISIBLE);
                                adViewHolder.getNativeAdViewLoading().setVisibility(View.GONE);
                                adViewHolder.getShimmerFrameLayout().stopShimmer();
                                Utils.populateUnifiedNativeAdView(nativeAdManager.getNativeAd("native" + position), adViewHolder.getNativeAdView());

                                return;
                            }

                        }
                    }
                    // The key exists but no usable ad or view came with it, so the loading
                    // placeholder is shown.
                    adViewHolder.getNativeAdView().setVisibility(View.GONE);
                    adViewHolder.getNativeAdViewLoading().setVisibility(View.VISIBLE);
                    adViewHolder.getShimmerFrameLayout().startShimmer();

                } else {
                    adViewHolder.getNativeAdView().setVisibility(View.GONE);
                    adViewHolder.getNativeAdViewLoading().setVisibility(View.VISIBLE);
                    adViewHolder.getShimmerFrameLayout().startShimmer();
                }
            } else {
                // A cached ad is populated directly, a key without an ad shows the shimmer, and
                // only a row with no key starts a Google load.
                if (mParam.forceReloadAdOnBind || !adViewHolder.loaded) {
                    if (nativeAdManager.containsKey("native" + position)) {
                        if (nativeAdManager.getNativeAd("native" + position) != null) {
                            {
                                NativeAdView nativeAdView = adViewHolder.getNativeAdView();
                                if (nativeAdView != null) {
                                    nativeAdView.setVisibility(View.VISIBLE);
                                    adViewHolder.getNativeAdViewLoading().setVisibility(View.GONE);
                                    adViewHolder.getShimmerFrameLayout().stopShimmer();
                                    Utils.populateUnifiedNativeAdView(nativeAdManager.getNativeAd("native" + position), adViewHolder.getNativeAdView());

                                    return;
                                }

                            }
                        }
                        adViewHolder.getNativeAdView().setVisibility(View.GONE);
                        adViewHolder.getNativeAdViewLoading().setVisibility(View.VISIBLE);
                        adViewHolder.getShimmerFrameLayout().startShimmer();

                    } else {
                        loadNativeHolderAll(adViewHolder, holder, position);
                    }
                }
            }

        }
    }

    /**
     * Most recent MAX loader; each AppLovin load replaces it, and destroy passes on only this one.
     */
    private MaxNativeAdLoader nativeAdLoader;

    /**
     * When needed, initializes the AppLovin SDK with the applovin_sdk_key config value and MAX
     * mediation, then loads from the init callback; an already initialized SDK loads at once.
     */
    public void loadNativeMaxHolder(AdmobNativeAdAdapter.AdViewHolder adViewHolder, @NonNull RecyclerView.ViewHolder holder, int position) {

        if (!AppLovinSdk.getInstance(mParam.context).isInitialized()) {
            Log.e("sample.dev", "AppLovinSdkInitializationConfiguration");
            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(ConfigManager.getInstance().getString("applovin_sdk_key"), mParam.context)
                    .setMediationProvider(AppLovinMediationProvider.MAX)
                    .build();
            AppLovinSdk.getInstance(mParam.context).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                    Log.e("sample.dev", "AppLovinSdkInitializationConfiguration success");
                    AdmobNativeAdAdapter.this.loadNativeMaxHolderAds(adViewHolder, holder, position);
                }
            });
        } else {
            loadNativeMaxHolderAds(adViewHolder, holder, position);

        }
    }

    public void loadNativeMaxHolderAds(AdmobNativeAdAdapter.AdViewHolder adViewHolder, @NonNull RecyclerView.ViewHolder holder, int position) {

        // Same disable check as in binding; this method is also reached from the Google failure
        // callback, which does not check the flag.
        if (ConfigManager.getInstance().isEnabled("applovin_native_disable")) {
            adViewHolder.getNativeAdViewLoading().setVisibility(View.GONE);
            adViewHolder.getNativeAdView().setVisibility(View.GONE);
            ((AdmobNativeAdAdapter.AdViewHolder) holder).getShimmerFrameLayout().stopShimmer();
            insertMargin(adViewHolder, true);

        } else {
            // An existing MAX ad for this row means nothing is loaded, and the holder is not
            // updated here.
            if (nativeAdManager.containsKeyApplovin("native" + position)) {

            } else {
                // Each load gets a fresh view from the binder and a new loader for the
                // applovin_native_ads unit; the ad renders into that view, which the listener then
                // receives.
                MaxNativeAdView nativeAdView = createNativeAdView(mParam.context);
                nativeAdLoader = new MaxNativeAdLoader(ConfigManager.getInstance().getString("applovin_native_ads"), mParam.context);
                nativeAdLoader.loadAd(nativeAdView);
                Log.e("sample.dev", "Load applovin native recycle view : " + position);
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
                        // A failed MAX load hides the row and zeroes its margins; no further
                        // fallback or retry follows.
                        Log.e("sample.dev", "Load applovin native recycle view failed: " + position);
                        adViewHolder.getNativeAdViewLoading().setVisibility(View.GONE);
                        adViewHolder.getNativeAdView().setVisibility(View.GONE);
                        ((AdmobNativeAdAdapter.AdViewHolder) holder).getShimmerFrameLayout().stopShimmer();
                        insertMargin(adViewHolder, true);
                        super.onNativeAdLoadFailed(adUnitId, error);
                    }


                    @Override
                    public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, @NonNull MaxAd ad) {
                        super.onNativeAdLoaded(nativeAdView, ad);
                        // With no context this returns before caching, so the ad is not stored.
                        if (mParam.context == null) return;
                        try {

                            Log.e("sample.dev", "Load applovin native recycle view success: " + position);
                            // A holder that now shows another row is left as it is; the ad waits in
                            // the cache for the next bind of its slot.
                            if (holder.getBindingAdapterPosition() != position) {
                                nativeAdManager.addNativeAdApplovin("native" + position, nativeAdView, ad);
                                return;
                            }
                            // Removes the Google ad view so the MAX view is the row's only ad,
                            // then caches that view for later binds of this row.
                            NativeAdView largeNativeAdView = adViewHolder.getRltNativeRecycleViewItem().findViewById(R.id.nativeAdView);
                            if (largeNativeAdView != null) adViewHolder.getRltNativeRecycleViewItem().removeView(largeNativeAdView);
                            adViewHolder.getNativeAdViewLoading().setVisibility(View.GONE);
                            adViewHolder.getShimmerFrameLayout().stopShimmer();

                            adViewHolder.getRltNativeRecycleViewItem().addView(nativeAdView);

                            nativeAdManager.addNativeAdApplovin("native" + position, nativeAdView, ad);

                            adViewHolder.getRltNativeRecycleViewItem().requestLayout();
                        } catch (Exception e) {
                            Log.e("sample.dev", e.toString());
                        }

                    }
                });
                // Logs each paid impression to Firebase Analytics as an ad_impression event with
                // network, format, unit id and revenue, with the currency fixed to USD; any
                // exception is swallowed.
                nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
                    @Override
                    public void onAdRevenuePaid(@NonNull MaxAd ad) {
                        try {
                            double revenue = ad.getRevenue();
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mParam.context);

                            Bundle params = new Bundle();
                            params.putString("ad_platform", "appLovin");
                            params.putString("ad_source", ad.getNetworkName());
                            params.putString("ad_format", ad.getFormat().getLabel());
                            params.putString("ad_unit_name", ad.getAdUnitId());
                            params.putDouble("value", revenue);
                            params.putString("currency", "USD");
                            mFirebaseAnalytics.logEvent("ad_impression", params);

                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
    }

    @NonNull
    private MaxNativeAdView createNativeAdView(Context context) {
        MaxNativeAdViewBinder binder;
        if (mParam.layout == 1) {
            binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ads_recycle_medium_applovin)
                    .setTitleTextViewId(R.id.native_ad_title)
                    .setBodyTextViewId(R.id.native_ad_body)
                    .setAdvertiserTextViewId(R.id.native_ad_sponsored_label)
                    .setIconImageViewId(R.id.native_ad_icon)
                    .setStarRatingContentViewGroupId(R.id.star_rating_view)

                    .setOptionsContentViewGroupId(R.id.ad_choices_container)
                    .setCallToActionButtonId(R.id.native_ad_call_to_action)
                    .build();
        } else {
            binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ads_recycle_larger_applovin)
                    .setTitleTextViewId(R.id.native_ad_title)
                    .setMediaContentViewGroupId(R.id.native_ad_media)
                    .setBodyTextViewId(R.id.native_ad_body)
                    .setIconImageViewId(R.id.native_ad_icon)
                    .setOptionsContentViewGroupId(R.id.ad_choices_container)
                    .setCallToActionButtonId(R.id.native_ad_call_to_action)
                    .build();
        }
        return new MaxNativeAdView(binder, context);
    }

    /**
     * Starts a Google native load for one row. Margins are applied and the shimmer shown first,
     * the request uses the idAds unit and the holder's context, and isLoadingAds is set right
     * after loadAd returns.
     */
    public void loadNativeHolderAll(@NonNull AdmobNativeAdAdapter.AdViewHolder adViewHolder, @NonNull RecyclerView.ViewHolder holder, int position) {

        insertMargin(adViewHolder, false);
        ((AdViewHolder) holder).getNativeAdView().setVisibility(View.GONE);
        ((AdViewHolder) holder).getNativeAdViewLoading().setVisibility(View.VISIBLE);
        ((AdViewHolder) holder).getShimmerFrameLayout().startShimmer();
        AdLoader.Builder builder = new AdLoader.Builder(adViewHolder.getContext(), mParam.idAds);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        Log.e("sample.dev", "loadAd native admob recycle sucess: " + position);
                        // The ad is cached before the position check, so a holder rebound to
                        // another row still leaves the ad for the next bind of this row. Clearing
                        // isLoadingAds lets the next bind start another load.
                        nativeAdManager.addNativeAd("native" + position, nativeAd);
                        isLoadingAds = false;

                        // Without a context, or once the holder shows another row, the holder is left
                        // as it is, and loaded stays false.
                        if (adViewHolder.getContext() == null || holder.getBindingAdapterPosition() != position) return;

                        ((AdViewHolder) holder).getNativeAdView().setVisibility(View.VISIBLE);
                        ((AdViewHolder) holder).getNativeAdViewLoading().setVisibility(View.GONE);
                        ((AdViewHolder) holder).getShimmerFrameLayout().stopShimmer();

                        if (nativeAd != null) {
                            NativeAdView nativeAdView = adViewHolder.getNativeAdView();
                            if (nativeAdView != null) {
                                // Populates from the cache entry just stored, which holds this
                                // same ad.
                                Utils.populateUnifiedNativeAdView(nativeAdManager.getNativeAd("native" + position), adViewHolder.getNativeAdView());

                            }
                        }
                        adViewHolder.loaded = true;
                    }
                }

        );
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        // Requests muted video, landscape media and AdChoices in the top right corner.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions).setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build();
        builder.withNativeAdOptions(adOptions);
        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Without a context, nothing is recorded or retried.
                if (adViewHolder.getContext() == null) return;
                Log.e("sample.dev", "loadAd native admob recycle failed: " + position);
                // The status marker sends every later bind of this row to the AppLovin branch, and
                // the MAX load for the current holder is posted 100 ms later.
                nativeAdManager.addNativeAdApplovinStatus("native" + position, "true");
                isLoadingAds = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNativeMaxHolder(adViewHolder, holder, position);
                    }
                }, 100);
            }


        };

        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());


        isLoadingAds = true;
        Log.e("sample.dev", "loadAd native admob recycle: " + position);
    }

}
