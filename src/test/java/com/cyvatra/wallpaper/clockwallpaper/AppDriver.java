/*
 * Keeps the whole app run in static state: a stack of ActivityControllers with the top screen at
 * its head, the names of the screens started, and a queue of intents that name no component.
 * launch clears all three; startFresh clears all but the names. run moves the looper on in 100 ms
 * steps and calls settle after each step. settle drains the intents the app started, pushing each
 * screen through start, then destroys finishing activities and brings the new top back. tap, back,
 * answerPermissions and leaveAndReturn each end in run, so the app's response has happened by the
 * time they return.
 */
package com.cyvatra.wallpaper.clockwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.cyvatra.wallpaper.clockwallpaper.model.Clock;

import standin.server.CatalogueServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user would: runs the main looper in step with real time (so answers of the
 * stand-in server arrive), keeps the back stack of the activities the app starts and finishes, and
 * taps views by id name.
 */
public final class AppDriver {

    /**
     * The controller at the head of the deque is the screen on top.
     */
    private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private static final List<String> screens = new ArrayList<>();
    /**
     * Outside intents in the order they were started, polled oldest first.
     */
    private static final Deque<Intent> outside = new ArrayDeque<>();

    private AppDriver() {
    }

    /**
     * Starts the stand-in catalogue server on the port the app's settings name, unless one already
     * answers there.
     */
    public static void startServer() throws IOException {
        try {
            // The arguments are the port and the stub dir. A BindException means something already
            // listens on that port.
            CatalogueServer.main(new String[] {"8089", "stubs/standin/server"});
        } catch (BindException alreadyRunning) {
            // another test of this JVM, or the run command, started it
        }
    }

    /** Starts the manifest's launcher activity on an empty back stack. */
    public static Activity launch() throws ClassNotFoundException {
        // Clearing drops the controllers without destroying their activities.
        stack.clear();
        screens.clear();
        outside.clear();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts the activity of the intent above the current one. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component, or this throws; settle sends the ones that don't to
        // the outside queue instead.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screens.add(type.getSimpleName());
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            // As when one activity covers another, the one below is paused before the new one is
            // set up and stopped only after it is shown.
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.push(controller);
        controller.setup();
        if (below != null) {
            below.stop();
        }
        return controller.get();
    }

    /** The simple names of the screens started since launch, in order. */
    public static List<String> screens() {
        return screens;
    }

    /** Starts the activity of the intent on an empty back stack, as if the app had been launched into it. */
    public static Activity startFresh(Intent intent) throws ClassNotFoundException {
        // Unlike launch, this keeps the screen names already recorded.
        stack.clear();
        outside.clear();
        return start(intent);
    }

    /**
     * The oldest intent the app started since launch that names no component (mail, share, store
     * page), taking it off the list; null when there is none.
     */
    public static Intent nextOutsideIntent() {
        return outside.poll();
    }

    /** Whether an activity of the given type is anywhere on the back stack. */
    public static boolean onStack(Class<? extends Activity> type) {
        for (ActivityController<? extends Activity> c : stack) {
            if (type.isInstance(c.get())) {
                return true;
            }
        }
        return false;
    }

    /** Presses back until an activity of the given type is on top, at most five times. */
    public static Activity backTo(Class<? extends Activity> type) throws ClassNotFoundException {
        // The loop stops at the wanted screen, at an empty stack, or after five presses of half a
        // second each.
        for (int i = 0; i < 5 && current() != null && !type.isInstance(current()); i++) {
            back();
            run(500);
        }
        return current();
    }

    /** The activity on top of the back stack. */
    public static Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Lets the app run for the given app time in steps of 100 ms, starting the activities it asks
     * for and closing the ones it finishes.
     */
    public static Activity run(long millis) throws ClassNotFoundException {
        for (long t = 0; t < millis; t += 100) {
            // idleFor moves the looper's clock 100 ms. The short real sleep gives other threads
            // time to post their results to the looper before the next step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            settle();
        }
        return current();
    }

    private static void settle() throws ClassNotFoundException {
        // Drains every start since the last step. An intent with a component becomes a new screen
        // on top, and the rest are kept for nextOutsideIntent.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                start(intent);
            } else {
                outside.add(intent);
            }
        }
        boolean closed = false;
        // The loop walks a copy from the top down, since it removes controllers from the stack as
        // it goes.
        for (ActivityController<? extends Activity> c : stack.toArray(new ActivityController[0])) {
            if (c.get().isFinishing()) {
                stack.remove(c);
                if (c == stack.peek() || !closed) {
                    // Only the first finishing controller met, the topmost, is paused and stopped
                    // before destroy; the ones below were already stopped when they were covered.
                    c.pause().stop();
                }
                c.destroy();
                closed = true;
            }
        }
        // The new top was stopped when it was covered, so it needs restart and resume, unless it
        // is already destroyed or no screen is left.
        if (closed && !stack.isEmpty() && stack.peek().get().isDestroyed() == false) {
            stack.peek().restart().resume();
        }
    }

    /**
     * Like run, but draws the current screen at each step, so that what moves only as it is drawn
     * (a drawer sliding open) moves on.
     */
    public static Activity runDrawing(long millis) throws ClassNotFoundException {
        // The canvas is 1x1 because the drawing only drives draw-time motion, and its pixels are
        // thrown away.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 100) {
            // Needs a screen on top; drawing would fail on an empty stack.
            current().getWindow().getDecorView().draw(canvas);
            run(100);
        }
        return current();
    }

    /**
     * Saves a clock's files as a download saves them: a background and a face of one colour each,
     * as PNGs named by the clock's and its face's ids in the app's clock_wallpaper dir.
     */
    public static void saveDownload(Context context, Clock clock, int background, int face) throws IOException {
        // The files are background_<clock id>.png at 72x128 and face_<face id>.png at 40x40.
        File dir = context.getDir("clock_wallpaper", Context.MODE_PRIVATE);
        savePng(new File(dir, "background_" + clock.getId() + ".png"), 72, 128, background);
        savePng(new File(dir, "face_" + clock.getFaceClock().getId() + ".png"), 40, 40, face);
    }

    private static void savePng(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel with the one ARGB colour.
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the app until an activity of the given type is on top, at most the given app time. */
    public static Activity runUntil(Class<? extends Activity> type, long millis) throws ClassNotFoundException {
        // The type is checked before each 100 ms step, so the call returns at once when the screen
        // is already on top. The time limit is counted in whole steps.
        for (long t = 0; t < millis && !type.isInstance(current()); t += 100) {
            run(100);
        }
        return current();
    }

    /** Runs the app until the condition holds, at most the given app time. */
    public static Activity runUntil(BooleanSupplier done, long millis) throws ClassNotFoundException {
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 100) {
            run(100);
        }
        return current();
    }

    /** Taps the view with the given id name on the current screen, then lets the app run a little. */
    public static Activity tap(String idName) throws ClassNotFoundException {
        Activity activity = current();
        // The id is looked up by its name at runtime. An unknown name, or a view not on this
        // screen, ends in the exception below.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " in " + activity.getClass().getSimpleName());
        }
        view.performClick();
        return run(500);
    }

    /**
     * Answers the system permission prompt that the current screen asked for, as a user taps
     * Allow or Deny (a denial without a rationale to show counts as permanent), then lets the app
     * run a little.
     */
    public static Activity answerPermissions(boolean allow) throws ClassNotFoundException {
        Activity activity = current();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new IllegalStateException("no permission prompt in " + activity.getClass().getSimpleName());
        }
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // On allow, the application shadow is also told the permissions are granted, so later
            // permission checks see them.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The result goes straight to the screen's callback, with the request code it asked with.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return run(500);
    }

    /** Presses back on the current screen, then lets the app run a little. */
    public static Activity back() throws ClassNotFoundException {
        current().onBackPressed();
        return run(500);
    }

    /**
     * Sends the app to the background (the top screen paused and stopped) for the given app time,
     * then brings it back to the front.
     */
    public static Activity leaveAndReturn(long millis) throws ClassNotFoundException {
        ActivityController<? extends Activity> top = stack.peek();
        // The top screen goes to the background while run lets timers and other code act, then is
        // brought back.
        top.pause().stop();
        run(millis);
        top.restart().resume();
        return run(500);
    }
}
