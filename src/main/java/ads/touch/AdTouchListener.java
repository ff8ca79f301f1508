/*
 * Forwards each touch on a view to the handler in zzu's h field, when one is set, without
 * consuming the event.
 */
package ads.touch;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.internal.zzu;
import com.google.android.gms.internal.ads.R4;

public final class AdTouchListener implements View.OnTouchListener
{
    public final zzu adsInternal;

    public AdTouchListener(zzu adsInternal)
    {
        this.adsInternal = adsInternal;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
        R4 touchHandler = adsInternal.h;
        if(touchHandler != null)
        {
            touchHandler.b.zzk(motionEvent);
        }
        // Returning false lets the view still handle the touch itself.
        return false;
    }
}
