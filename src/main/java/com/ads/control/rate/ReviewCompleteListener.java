/*
 * Sets "show_rate" to true once the in-app review task completes, whether or not it succeeded, so
 * the rating dialog stops being offered.
 */
package com.ads.control.rate;

import com.ads.control.utils.SharedPreferencesUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ReviewCompleteListener implements OnCompleteListener {

    public ReviewCompleteListener() {
    }

    @Override
    public final void onComplete(Task task) {
        SharedPreferencesUtils.setBoolean("show_rate", true);
    }
}
