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
 * Application.onCreate (the Firebase stand-in gets its context that way), and each test runs as a
 * new process would, without the process-wide singletons an earlier test's app left behind.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        for (String singleton : new String[] {"com.ads.control.AdsApplication", "com.ads.control.admob.AdmobHelp",
                "com.ads.control.admob.AppLovinHelp", "com.applovin.sdk.AppLovinSdk"}) {
            Field instance = sandbox.getRobolectricClassLoader().loadClass(singleton).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
