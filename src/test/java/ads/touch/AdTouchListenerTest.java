/*
 * Checks that AdTouchListener's onTouch, given a zzu, returns false both before and after the
 * zzu's h field is set to a new R4. It also checks that a log entry under the tag "R4" appears
 * only once h is set: none after the first touch and one after the second.
 */
package ads.touch;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import com.google.android.gms.ads.internal.zzu;
import com.google.android.gms.internal.ads.R4;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(AppTestRunner.class)
public class AdTouchListenerTest {

    @Test
    public void passesTouchOnOnlyWhenHandlerIsSet() {
        zzu ad = new zzu();
        AdTouchListener listener = new AdTouchListener(ad);
        View view = new View(RuntimeEnvironment.getApplication());
        // A single down event at (10, 20), reused for both calls.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0);
        assertFalse(listener.onTouch(view, down));
        assertTrue(ShadowLog.getLogsForTag("R4").isEmpty());
        ad.h = new R4();
        assertFalse(listener.onTouch(view, down));
        assertEquals(1, ShadowLog.getLogsForTag("R4").size());
    }
}
