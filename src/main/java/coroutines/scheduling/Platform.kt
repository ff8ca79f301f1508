package coroutines.scheduling

/** Facts about the platform the code runs on. */
object Platform {
    /** True when the Android framework is present (android.os.Build can be loaded). */
    @JvmField
    val isAndroid: Boolean = runCatching { Class.forName("android.os.Build") }.isSuccess
}
