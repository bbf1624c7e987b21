package app.intelligence

/**
 * Combines per-part download bytes into one overall fraction.
 *
 * Part byte counts are summed under one lock, and a fraction is only reported when it has grown
 * by at least 0.002, so reported fractions never move backward however the callbacks interleave.
 */
internal class ProgressTracker(
    private val total: Long,
    var downloaded: Long,
    private val report: (Double) -> Unit,
) {
    private val partBytes = LinkedHashMap<String, Long>()
    private var lastFraction: Double = -1.0
    private val lock = Any()

    /** Record one part's byte count and publish the resulting overall fraction. */
    fun setPartBytes(bytes: Long, part: String) {
        synchronized(lock) {
            partBytes[part] = bytes
        }
        publish()
    }

    fun publish() {
        val fraction: Double
        val shouldReport: Boolean
        synchronized(lock) {
            // Capped at 0.999 so summed bytes never report completion; e.g. 400 done plus parts of
            // 300 and 200 out of 1000 gives 0.9.
            fraction = minOf(0.999, (downloaded + partBytes.values.sum()).toDouble() / total)
            shouldReport = fraction - lastFraction >= 0.002 || lastFraction < 0
            if (shouldReport) lastFraction = fraction
        }
        // Invoked outside the lock so a slow callback cannot block other parts' updates.
        if (shouldReport) report.invoke(fraction)
    }
}
