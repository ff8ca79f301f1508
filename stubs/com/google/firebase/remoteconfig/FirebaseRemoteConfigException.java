// Stand-in for Firebase Remote Config's FirebaseRemoteConfigException (firebase-config is not served
// here): the failure of a remote config fetch or realtime update.
package com.google.firebase.remoteconfig;

/**
 * Has no error code here, unlike Firebase's.
 */
public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }

    public FirebaseRemoteConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
