/*
 * Serializable record of a run's ID, start and update times, slice number, phase and reason.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
internal data class RunHeartbeat(
    val runID: String,
    val startedAt: String,
    val updatedAt: String,
    val slice: Int,
    val phase: String,
    val reason: String,
)
