/*
 * Serializable record of one run: its id, start and optional finish times, outcome, counts,
 * per-phase seconds and peak memory.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
data class RunSummary(
    var runID: String,
    var startedAt: String,
    var finishedAt: String?,
    var outcome: String,
    var slices: Int,
    var indexed: Int,
    var failed: Int,
    var phaseSeconds: Map<String, Double>,
    var peakMemoryBytes: Long
)
