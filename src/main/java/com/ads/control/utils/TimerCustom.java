/*
 * Drives every tick with a single Runnable posted to a main-looper Handler at absolute uptime
 * instants, so time in deep sleep is not counted. Three fields decide what a queued step does:
 * running, pausedAt (-1 when not paused) and posted (a step is queued). start arms the timer,
 * pause and cancel remove the queued step, resume requeues it shifted by the paused time, and each
 * step reschedules itself through scheduleNext.
 */
package com.ads.control.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused and resumed. onTick comes every countDownInterval until
 * millisInFuture has passed, then onFinish comes once. With a countDownInterval of 0 or less the
 * timer repeats instead: onTick comes every millisInFuture until cancel, and onFinish never comes.
 * Both callbacks run on the main thread.
 */
public abstract class TimerCustom {
    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private long stopTime;
    private long nextTime;
    /**
     * -1 means not paused; uptime is never negative, so it can't clash with a real pause instant.
     */
    private long pausedAt = -1;
    private boolean running = false;
    /**
     * True while a step is queued. It keeps a step from queueing a second one after onTick has
     * restarted or resumed the timer.
     */
    private boolean posted = false;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            posted = false;
            if (!running || pausedAt >= 0) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // The finish check comes before the tick, so the step that lands at stopTime gives
            // onFinish and not one last onTick. Example: 1000 ms with interval 300, started at 0,
            // ticks near 300, 600 and 900, then min(1200, 1000) = 1000 brings onFinish.
            if (countDownInterval > 0 && now >= stopTime) {
                running = false;
                onFinish();
                return;
            }
            onTick();
            // onTick may have paused, cancelled or restarted the timer.
            if (running && pausedAt < 0 && !posted) {
                scheduleNext(now);
            }
        }
    };

    public TimerCustom(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick();

    public abstract void onFinish();

    public void start() {
        // Removes any queued step first, so a restart never leaves two steps running. start always
        // restarts from the full duration, even while paused, and the first tick comes one
        // interval later, not at once.
        handler.removeCallbacks(step);
        long now = SystemClock.uptimeMillis();
        stopTime = now + millisInFuture;
        pausedAt = -1;
        running = true;
        scheduleNext(now);
    }

    public void pause() {
        if (running && pausedAt < 0) {
            pausedAt = SystemClock.uptimeMillis();
            posted = false;
            handler.removeCallbacks(step);
        }
    }

    public void resume() {
        if (running && pausedAt >= 0) {
            // Example: paused at 450 with the next step due at 600, then resumed at 1450.
            // pausedFor is 1000, which moves nextTime to 1600 and stopTime to 2000, so the 150 ms
            // still owed before the tick are kept.
            long pausedFor = SystemClock.uptimeMillis() - pausedAt;
            stopTime += pausedFor;
            nextTime += pausedFor;
            pausedAt = -1;
            posted = true;
            handler.postAtTime(step, nextTime);
        }
    }

    public void cancel() {
        running = false;
        pausedAt = -1;
        posted = false;
        handler.removeCallbacks(step);
    }

    private void scheduleNext(long now) {
        if (countDownInterval > 0) {
            // Capped at stopTime so the last wait ends exactly at the finish. now is the step's
            // actual run time, so any lateness carries into the next interval.
            nextTime = Math.min(now + countDownInterval, stopTime);
        } else {
            nextTime = now + millisInFuture;
        }
        posted = true;
        handler.postAtTime(step, nextTime);
    }
}
