/*
 * Picks what to show when the user is asked to rate or leave. When online with "show_rate" unset,
 * it shows the rating dialog; when the flag is set, it shows the exit dialog if isBack is true.
 */
package com.ads.control.rate;

import android.app.Activity;
import android.content.Context;

import com.ads.control.funtion.UtilsApp;
import com.ads.control.utils.SharedPreferencesUtils;

public class Rate {
    static int count = 0;

    public static void Show(Context context, int timeDelay) {
        Show(context, timeDelay, true);
    }

    public static void Show(Context context, int timeDelay, boolean isBack) {
        try {
            if (UtilsApp.isConnectionAvailable(context)) {
                if (!SharedPreferencesUtils.getBoolean("show_rate", false)) {
                    new DialogRataNew(context).show();
                } else {
                    if(isBack) {
                        new DialogExitNew(context).show();
                    }
                }
            } else {
                // When offline, a back action simply finishes the activity.
                if (isBack) {
                    ((Activity) context).finish();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a context of the wrong type, finishes the activity whatever
            // isBack is.
            e.printStackTrace();
            ((Activity) context).finish();
        }
    }
}
