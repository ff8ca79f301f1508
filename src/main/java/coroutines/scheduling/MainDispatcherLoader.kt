package coroutines.scheduling

import android.os.Handler
import android.os.Looper
import handler.MainDispatcherFactory
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import java.util.Arrays
import java.util.ServiceConfigurationError

/**
 * Builds, once when the object is first initialized, the coroutine dispatcher that runs work on
 * Android's main thread through a Handler on the main looper. It first reads a system property and
 * obtains a MainDispatcherFactory, failing fast with an exception if no factory is found.
 */
object MainDispatcherLoader {
    @JvmField
    val mainDispatcher: HandlerDispatcher = run {
        val FAST_SERVICE_LOADER_ENABLED = "kotlinx.coroutines.fast.service.loader"
        val isAndroid = Platform.isAndroid

        // A SecurityException from reading the property is treated as the property being absent.
        val fastLoaderProperty = try {
            System.getProperty(FAST_SERVICE_LOADER_ENABLED)
        } catch (e: SecurityException) {
            null
        }
        fastLoaderProperty?.toBoolean()

        // Any failure while creating the factory is rethrown as a ServiceConfigurationError with
        // the original cause.
        val factories = try {
            Arrays.asList(MainDispatcherFactory()).iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        val factoryIterator = factories.asSequence().toList().iterator()
        var factory: MainDispatcherFactory? = null
        if (factoryIterator.hasNext()) {
            factory = factoryIterator.next()
            // The first factory is kept; the remaining ones are only visited
            while (factoryIterator.hasNext()) {
                factoryIterator.next()
            }
        }
        if (factory == null) {
            throw IllegalStateException(
                "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, " +
                        "e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'"
            )
        }
        // Initialization fails with IllegalStateException if there is no main looper.
        val mainLooper = Looper.getMainLooper()
            ?: throw IllegalStateException("The main looper is not available")
        Handler(mainLooper).asCoroutineDispatcher()
    }
}
