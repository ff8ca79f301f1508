/* Stand-in for an AdMob internal (play-services-ads, not served; no public API), as
   ads/touch/AdTouchListener.java uses it: the ad's touch handler, whose field b takes each touch
   of the ad view in zzk. */
package com.google.android.gms.internal.ads;

import android.util.Log;
import android.view.MotionEvent;

public class R4 {
    public final Touches b = new Touches();

    public static class Touches {
        private int count;

        public void zzk(MotionEvent motionEvent) {
            count++;
            Log.d("R4", "touch " + count + ": action " + motionEvent.getActionMasked() + " at " + motionEvent.getX() + "," + motionEvent.getY());
        }
    }
}
