/*
 * Runs TimerCustom, with a 1000 ms total and 100 ms ticks, on the main looper by advancing its
 * clock by hand. The tick and finish counts carry on across timers and show that pause freezes the
 * countdown, resume carries on with what was left, and cancel stops both ticks and finish.
 */
package com.ads.control.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class TimerCustomTest {
    private int ticks;
    private int finishes;

    private TimerCustom timer() {
        return new TimerCustom(1000, 100) {
            public void onTick() { ticks++; }
            public void onFinish() { finishes++; }
        };
    }

    /**
     * Advances the looper's clock by the given time, then compares both counts as one string, so a
     * failure shows both.
     */
    private void after(long millis, int ticks, int finishes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        assertEquals(ticks + "/" + finishes, this.ticks + "/" + this.finishes);
    }

    @Test
    public void pauseStopsTheCountdownResumeContinuesItCancelEndsIt() {
        TimerCustom timer = timer();
        timer.start();
        // In 350 ms the timer ticks three times, at 100, 200 and 300 ms.
        after(350, 3, 0);
        timer.pause();
        // A second of pause adds neither ticks nor a finish.
        after(1000, 3, 0);
        timer.resume();
        after(660, 9, 1); // the 650 ms left
        timer = timer();
        timer.start();
        // The new timer adds two ticks in 250 ms to the shared counts.
        after(250, 11, 1);
        timer.cancel();
        // After cancel, two more seconds bring no tick and no finish.
        after(2000, 11, 1);
    }
}
