/* Stand-in for UMP's ConsentInformation (user-messaging-platform, not served): no consent form is
   required here, so requestConsentInfoUpdate answers success on the main looper and ads may be
   requested from then on. */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ConsentInformation {
    private boolean updated;

    ConsentInformation() {
    }

    /**
     * The failure listener is never called here.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, final OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
        Log.d("ConsentInformation", "update for " + activity + ", under age of consent " + params.isTagForUnderAgeOfConsent());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                updated = true;
                successListener.onConsentInfoUpdateSuccess();
            }
        });
    }

    /**
     * True only once an update has answered in this run, unlike UMP, which also keeps consent
     * status from earlier runs.
     */
    public boolean canRequestAds() {
        return updated;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
