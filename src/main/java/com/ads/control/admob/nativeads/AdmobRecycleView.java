/*
 * Wraps a RecyclerView so callers can install either a plain adapter or, depending on pro status
 * and remote config flags, an AdmobNativeAdAdapter built around it, and then drive both cases
 * through one set of methods. setAdapter decides which field is filled. Each notify, scroll and
 * position method checks both fields and forwards to whichever is non-null. The Original methods
 * and smoothScrollToPos first translate positions through the wrapper's calculatorPos. showAds and
 * hideAds toggle the rltNativeRecycleViewItem view in visible rows and rely on a
 * LinearLayoutManager. Until setAdapter runs, both fields are null and the forwarding methods do
 * nothing.
 */
package com.ads.control.admob.nativeads;

import config.ConfigManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.core.widgets.analyzer.SuffixUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.R;
import com.ads.control.utils.SharedPreferencesUtils;

public class AdmobRecycleView extends RecyclerView {
    /**
     * Holds the ad wrapper; it is set by the ad branch of setAdapter or directly through
     * setAdmobNativeAdAdapter.
     */
    private AdmobNativeAdAdapter admobNativeAdAdapter = null;
    /**
     * Set only by the non-ad branch of setAdapter; while it is non-null, calculatorPos does no
     * translation.
     */
    private Adapter adapter = null;

    public AdmobRecycleView(@NonNull Context context) {
        super(context);
    }

    public AdmobRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdmobRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns pos as is unless only the wrapper is set; with a plain adapter, for example,
     * calculatorPos(5) returns 5.
     */
    public int calculatorPos(int pos) {
        if (adapter == null && admobNativeAdAdapter != null) {
            return admobNativeAdAdapter.calculatorPos(pos);
        } else {
            return pos;
        }
    }

    /**
     * Refreshes two rows, such as an old and a new selection, passing both positions to each
     * target untranslated.
     */
    public void changeSelectItem(int firstPos, int lastPos) {
        if (adapter != null) {
            adapter.notifyItemChanged(firstPos);
            adapter.notifyItemChanged(lastPos);
        }
        if (admobNativeAdAdapter != null) {
            admobNativeAdAdapter.dataChange(firstPos);
            admobNativeAdAdapter.dataChange(lastPos);
        }
    }

    public void dataChange(int pos) {
        if (adapter != null) {
            adapter.notifyItemChanged(pos);
        }
        if (admobNativeAdAdapter != null) {
            admobNativeAdAdapter.dataChange(pos);
        }
    }

    public void dataChange() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (admobNativeAdAdapter != null) {
            admobNativeAdAdapter.dataChange();
        }
    }

    /**
     * Only the wrapper is released here; a plain adapter gets no call.
     */
    public void destroy() {
        if (admobNativeAdAdapter != null) {
            admobNativeAdAdapter.destroy();
        }
    }

    public AdmobNativeAdAdapter getAdmobNativeAdAdapter() {
        return this.admobNativeAdAdapter;
    }

    /**
     * Sets the ad container in each visible row to INVISIBLE, which keeps its space in the layout.
     * Any exception, such as a layout manager that is not a LinearLayoutManager or a row with no
     * view, is swallowed and ends the pass, so rows after the failing one keep their state.
     */
    public void hideAds() {
        try {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.getLayoutManager();
            if (admobNativeAdAdapter != null) {
                int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                // Both find methods return RecyclerView.NO_POSITION (-1) when nothing is visible,
                // and this check skips that case.
                if (firstVisiblePosition >= 0 && firstVisiblePosition <= lastVisiblePosition) {
                    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                        View itemView = linearLayoutManager.findViewByPosition(i);
                        if (itemView.findViewById(R.id.rltNativeRecycleViewItem) != null) {
                            itemView.findViewById(R.id.rltNativeRecycleViewItem).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Inserts at pos, then refreshes from pos to the end so later rows rebind with their new
     * positions; the wrapper receives the insert at the position translated through calculatorPos.
     */
    public void notifyItemInsertedOriginal(int pos) {
        if (adapter != null) {
            adapter.notifyItemInserted(pos);
            this.notifyItemRangeChanged(pos);
        }

        if (admobNativeAdAdapter != null) {
            admobNativeAdAdapter.notifyItemInserted(admobNativeAdAdapter.calculatorPos(pos));
            this.notifyItemRangeChanged(pos);
        }
    }

    public void notifyItemRangeChanged(int pos, int total) {
        if (adapter != null) {
            adapter.notifyItemRangeChanged(pos, total);
        }
        if (admobNativeAdAdapter != null) {
            admobNativeAdAdapter.notifyItemRangeChangedRev(pos, total);
        }
    }

    /**
     * Uses the target's current item count as the range length, so every row from pos onward is
     * refreshed.
     */
    public void notifyItemRangeChanged(int pos) {
        if (adapter != null) {
            adapter.notifyItemRangeChanged(pos, adapter.getItemCount());
        }

        if (admobNativeAdAdapter != null) {
            admobNativeAdAdapter.notifyItemRangeChanged(pos, admobNativeAdAdapter.getItemCount());
        }
    }

    /**
     * Follows the removal with a full refresh so every row rebinds; the wrapper gets pos
     * untranslated through notifyItemRemovedRev.
     */
    public void notifyItemRemoved(int pos) {
        if (adapter != null) {
            adapter.notifyItemRemoved(pos);
            adapter.notifyDataSetChanged();
        }

        if (admobNativeAdAdapter != null) {
            admobNativeAdAdapter.notifyItemRemovedRev(pos);
            admobNativeAdAdapter.dataChange();
        }
    }

    /**
     * Unlike notifyItemRemoved, the wrapper here gets the position translated through
     * calculatorPos, and no full refresh follows.
     */
    public void notifyItemRemovedOriginal(int pos) {
        if (adapter != null) {
            adapter.notifyItemRemoved(pos);
        }
        if (admobNativeAdAdapter != null) {
            admobNativeAdAdapter.notifyItemRemoved(admobNativeAdAdapter.calculatorPos(pos));
        }
    }

    public void setAdapter(Adapter adapter, String name, String idRecyclerView, String featureUnitId, int beginIndex, int frequency, int paddingDPLeftRight, int paddingDPTopBottom) {
        // checkLoading defaults to false.
        this.setAdapter(adapter, name, idRecyclerView, featureUnitId, beginIndex, frequency, paddingDPLeftRight, paddingDPTopBottom, false);
    }

    /**
     * Each call fills one of the two fields and leaves the other as it was. The recycler id is
     * stored through SharedPreferencesUtils before the check, whichever branch then runs.
     */
    public void setAdapter(Adapter adapter, String name, String idRecyclerView, String featureUnitId, int beginIndex, int frequency, int paddingDPLeftRight, int paddingDPTopBottom, boolean checkLoading) {
        String filter = "_disable_native";
        int lastIndex = name.lastIndexOf(".");
        SharedPreferencesUtils.putIDRvc(idRecyclerView);
        // Keep only the simple class name
        if (lastIndex > 0) {
            // For example, "com.app.ui.HomeFragment" becomes "HomeFragment"; a name with no dot,
            // or only a leading one, is kept whole.
            name = name.substring(lastIndex + 1, name.length());
        }
        // The ad wrapper is used only for non-pro users, with "enable_ads" on,
        // "disable_ads_native" off and SuffixUtils.matchesSuffix false for this name.
        if (!SharedPreferencesUtils.isPro() && ConfigManager.getInstance().isEnabled("enable_ads") && !SuffixUtils.matchesSuffix(name, filter, ConfigManager.getInstance()) && !ConfigManager.getInstance().isEnabled("disable_ads_native")) {
            // The simple name becomes the ad id, frequency goes to adItemInterval and beginIndex
            // goes to beginPos.
            admobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with(this.getContext(), adapter, featureUnitId).adItemInterval(frequency).beginPos(beginIndex).paddingDPLeftRight(paddingDPLeftRight).paddingDPTopBottom(paddingDPTopBottom).setIDAds(name).checkLoading(checkLoading).build();
            this.setAdapter(admobNativeAdAdapter);
        } else {
            this.adapter = adapter;
            this.setAdapter(this.adapter);
        }
    }

    public void setAdmobNativeAdAdapter(AdmobNativeAdAdapter admobNativeAdAdapter) {
        this.admobNativeAdAdapter = admobNativeAdAdapter;
    }

    /**
     * Has no effect when no wrapper is set.
     */
    public void setBeginPosLoadAds(int beginPos) {
        if (admobNativeAdAdapter != null) {
            admobNativeAdAdapter.setBeginLoadingAds(beginPos);
        }
    }

    /**
     * Mirrors hideAds, setting the ad container back to VISIBLE under the same exception handling.
     */
    public void showAds() {
        try {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.getLayoutManager();
            if (admobNativeAdAdapter != null) {
                int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                if (firstVisiblePosition >= 0 && firstVisiblePosition <= lastVisiblePosition) {
                    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                        View itemView = linearLayoutManager.findViewByPosition(i);
                        if (itemView.findViewById(R.id.rltNativeRecycleViewItem) != null) {
                            itemView.findViewById(R.id.rltNativeRecycleViewItem).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * With a wrapper the position is translated first; if both fields are set, two scrolls are
     * started.
     */
    public void smoothScrollToPos(int pos) {
        if (adapter != null) {
            this.smoothScrollToPosition(pos);
        }

        if (admobNativeAdAdapter != null) {
            this.smoothScrollToPosition(admobNativeAdAdapter.calculatorPos(pos));
        }
    }
}
