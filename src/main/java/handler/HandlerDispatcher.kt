package handler

import android.os.Handler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine dispatcher that runs its blocks on [handler]'s thread. With [invokeImmediately] a block
 * already on that thread runs in place instead of being posted. Hands on to kotlinx-coroutines-android.
 */
class HandlerDispatcher(handler: Handler, invokeImmediately: Boolean) : CoroutineDispatcher() {
    private val dispatcher: CoroutineDispatcher =
        handler.asCoroutineDispatcher().let { if (invokeImmediately) it.immediate else it }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean = dispatcher.isDispatchNeeded(context)

    override fun dispatch(context: CoroutineContext, block: Runnable) = dispatcher.dispatch(context, block)
}
