package coroutines.scheduling

import android.os.Looper
import collections.IteratorWrapper
import handler.HandlerDispatcher
import handler.LooperHandlers
import handler.MainDispatcherFactory
import sequences.SequenceUtils
import sequences.SequenceWrapper
import java.util.Arrays
import java.util.ServiceConfigurationError

/**
 * Built once, when this object is first accessed; any exception below surfaces from that first
 * access, and the dispatcher is never retried.
 */
object MainDispatcherLoader {
    @JvmField
    val mainDispatcher: HandlerDispatcher = run {
        val FAST_SERVICE_LOADER_ENABLED = "kotlinx.coroutines.fast.service.loader"
        val isAndroid = Platform.isAndroid

        // Reading a system property can throw SecurityException under a security manager, so a
        // denied read is treated as unset.
        val fastLoaderProperty = try {
            System.getProperty(FAST_SERVICE_LOADER_ENABLED)
        } catch (e: SecurityException) {
            null
        }
        fastLoaderProperty?.toBoolean()

        // Any failure while building the factory list is rethrown as ServiceConfigurationError,
        // keeping the original exception as its cause.
        val factories = try {
            Arrays.asList(MainDispatcherFactory()).iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        val factoryIterator =
            (SequenceUtils.toList(SequenceWrapper(IteratorWrapper(factories, 3))) as Iterable<*>).iterator()
        var factory: MainDispatcherFactory? = null
        if (factoryIterator.hasNext()) {
            factory = factoryIterator.next() as MainDispatcherFactory?
            // The first factory is kept; the remaining ones are only visited
            while (factoryIterator.hasNext()) {
                factoryIterator.next() as MainDispatcherFactory
            }
        }
        // Without a factory, startup fails with a message that names the dependency to add.
        if (factory == null) {
            throw IllegalStateException(
                "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, " +
                        "e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'"
            )
        }
        // A null main looper fails at this point rather than producing a handler with no looper.
        val mainLooper = Looper.getMainLooper()
            ?: throw IllegalStateException("The main looper is not available")
        HandlerDispatcher(LooperHandlers.create(mainLooper), false)
    }
}
