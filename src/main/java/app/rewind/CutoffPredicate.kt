/*
 * Function object whose behaviour is chosen by mode, with the input cast to the type that mode
 * expects. An input of the wrong type throws ClassCastException.
 */
package app.rewind

import app.intelligence.ClusterQuery
import app.intelligence.LifeSummary
import app.intelligence.OfflineIndex
import app.ui2.DispatchTask
import java.time.Instant

internal class CutoffPredicate(private val reference: Instant, private val mode: Int) : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? =
    when (mode) {
      // Modes 0 and 1 match entries older than 20 minutes before the reference time.
      0 -> (value as PlaceFix).capturedAt < reference.minusSeconds(1200L)
      1 -> (value as Instant) < reference.minusSeconds(1200L)
      else -> {
        // Any mode other than 0 or 1 runs a ClusterQuery over the given OfflineIndex at the
        // reference time and returns the LifeSummary its executor produces.
        val engines = value as OfflineIndex
        val query = ClusterQuery(engines, maxOf(0, minOf(64, 64)), reference)
        query.executor().execute(DispatchTask(query, 27)) as LifeSummary
      }
    }
}
