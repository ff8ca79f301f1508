package handler

import android.os.Handler
import android.os.Looper

object LooperHandlers {
    /** A handler that posts to [looper]. */
    @JvmStatic
    fun create(looper: Looper): Handler = Handler(looper)
}
