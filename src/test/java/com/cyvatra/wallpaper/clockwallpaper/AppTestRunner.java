/*
 * Prepares each test's sandbox before the test runs. It switches on content-provider install in
 * the test environment, nulls the instance field of each listed singleton, and gives
 * ProcessLifecycleOwner fresh counters and a new registry. All of this is done through reflection
 * on classes from the sandbox's own loader, since those are the copies the test code uses. It runs
 * before super.beforeTest, which sets up the application, so the app starts on the reset state.
 */
package com.cyvatra.wallpaper.clockwallpaper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric as a device starts the app: the manifest's content providers are created before
 * Application.onCreate (the Firebase stand-in gets its context that way), and each test is a new
 * process: the ads library's process-wide singletons start empty and the process lifecycle starts
 * over, as they would.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /**
     * Each of these classes must declare a static field named instance, or the reset throws
     * NoSuchFieldException.
     */
    private static final String[] PROCESS_SINGLETONS = {
        "com.ads.control.AdsApplication", "com.ads.control.admob.AdmobHelp", "com.ads.control.admob.AppLovinHelp",
        "com.applovin.sdk.AppLovinSdk", "com.karumi.dexter.Dexter",
    };

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The setter is called by name on the environment object's own class.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        for (String name : PROCESS_SINGLETONS) {
            // A null target means a static field is set.
            field(loader.loadClass(name), "instance").set(null, null);
        }
        Class<?> processType = loader.loadClass("androidx.lifecycle.ProcessLifecycleOwner");
        Object process = field(processType, "sInstance").get(null);
        // Zero started and resumed counts, with pause and stop already sent, match a process with
        // no screens on show.
        field(processType, "mStartedCounter").set(process, 0);
        field(processType, "mResumedCounter").set(process, 0);
        field(processType, "mPauseSent").set(process, true);
        field(processType, "mStopSent").set(process, true);
        // A new LifecycleRegistry owned by the same instance drops the observers and state of
        // earlier tests.
        field(processType, "mRegistry").set(process, loader.loadClass("androidx.lifecycle.LifecycleRegistry")
                .getConstructor(loader.loadClass("androidx.lifecycle.LifecycleOwner")).newInstance(process));
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * getDeclaredField finds only fields declared on that class itself, not inherited ones.
     * setAccessible opens private ones.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
