/*
 * Keeps a time-ordered window of recent PlaceFix samples. addSample rejects fixes with non-finite
 * accuracy, accuracy outside 0 to 5000, a capture time in the future or more than 120 seconds old,
 * or an invalid place name. It also drops any fix that is not newer than the last one kept. Fixes
 * with accuracy above 500 lose their district; then the list is pruned by CutoffPredicate and
 * capped at 256 entries.
 */
package app.rewind

import java.time.Instant

internal class NativePlaceSource(val samples: ArrayList<PlaceFix>, val entries: ArrayList<Any?>) {
  constructor(mode: Int) : this(ArrayList(), ArrayList())

  fun addSample(sample: PlaceFix) {
    // Now is read once, so every check and the pruning cutoff use the same instant.
    val latestAllowed = Instant.now()
    synchronized(this) {
      if (!sample.accuracyMeters.isFinite() ||
          sample.accuracyMeters !in 0.0..5000.0 ||
          sample.capturedAt > latestAllowed ||
          sample.capturedAt < latestAllowed.minusSeconds(120L) ||
          !sample.city.isValid() ||
          !sample.country.isValid() ||
          sample.district != null && !sample.district.isValid()
      ) {
        return
      }
      val latest = samples.lastOrNull()
      // An equal timestamp is rejected too, which keeps samples strictly increasing, so
      // removeAt(0) always drops the oldest.
      if (latest != null && sample.capturedAt <= latest.capturedAt) return
      val recorded = if (sample.accuracyMeters > 500.0) {
        sample.copy(district = null)
      } else {
        sample
      }
      samples += recorded
      @Suppress("UNCHECKED_CAST")
      samples.removeAll(CutoffPredicate(latestAllowed, 0) as (PlaceFix) -> Boolean)
      while (samples.size > 256) {
        samples.removeAt(0)
      }
    }
  }

  companion object {
    @JvmStatic
    fun String.isValid(): Boolean =
      !isBlank() &&
        length <= 100 &&
        all { value ->
          !Character.isISOControl(value)
        }
  }
}
