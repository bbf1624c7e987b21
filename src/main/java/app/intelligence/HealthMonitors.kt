package app.intelligence

/** Device conditions that heavy on-device work (indexing, model runs) should yield to. */
interface HealthMonitor {
    /** True while the device asks apps to save power or is thermally throttled. */
    fun isConstrained(): Boolean
}

/** The process-wide monitor; PhotoSearchFactory installs the Android one once per process. */
object HealthMonitors {
    @Volatile
    @JvmStatic
    var current: HealthMonitor? = null
}
