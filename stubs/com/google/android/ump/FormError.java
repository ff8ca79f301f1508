/* Stand-in for UMP's FormError (user-messaging-platform, not served): the error type of the consent
   callbacks; with no form required it is never raised here. */
package com.google.android.ump;

public class FormError {
    /**
     * Has no error code or message here, unlike UMP's.
     */
    private FormError() {
    }
}
