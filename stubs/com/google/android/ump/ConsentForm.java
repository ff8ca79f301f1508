/* Stand-in for UMP's ConsentForm (user-messaging-platform, not served): only the listener told
   when a consent form is dismissed. */
package com.google.android.ump;

/**
 * Has no show method here, unlike UMP's ConsentForm.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
