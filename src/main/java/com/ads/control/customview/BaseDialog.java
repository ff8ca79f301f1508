/*
 * Keeps the host screen's ads out of the way while a dialog is up: show() calls hideAds() and
 * cancel() or dismiss() call showAds() on the BaseAdsActivity behind the dialog's context. That
 * context is used directly when it is such an activity, otherwise it is unwrapped through its
 * ContextWrapper chain. Any failure in that lookup or in the ad call is swallowed, so the dialog
 * still shows and closes normally.
 */
package com.ads.control.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.ads.control.activity.BaseAdsActivity;

public class BaseDialog extends Dialog {
    private Context mContext;

    public BaseDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Follows getBaseContext() until it reaches an Activity or a context that is not a wrapper;
     * the final cast throws when no Activity is found, and the callers catch that.
     */
    private static Activity unwrap(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    @Override
    public void cancel() {
        // Android's Dialog.cancel() also calls dismiss(), so a cancel reaches showAds() through
        // this override and through dismiss() below.
        super.cancel();
        try {
            if (mContext instanceof BaseAdsActivity) {
                ((BaseAdsActivity) mContext).showAds();
            } else {
                ((BaseAdsActivity) unwrap(mContext)).showAds();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        try {
            if (mContext instanceof BaseAdsActivity) {
                ((BaseAdsActivity) mContext).showAds();
            } else {
                ((BaseAdsActivity) unwrap(mContext)).showAds();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void show() {
        super.show();
        try {
            if (mContext instanceof BaseAdsActivity) {
                ((BaseAdsActivity) mContext).hideAds();
            } else {
                ((BaseAdsActivity) unwrap(mContext)).hideAds();
            }
        } catch (Exception ignored) {
        }
    }
}
