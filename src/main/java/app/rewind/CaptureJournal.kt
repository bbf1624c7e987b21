package app.rewind

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One capture segment's journal record; `locations` is empty when it is not set. */
@Serializable
@SerialName("ai.impo.nativebridge.CaptureJournal")
data class CaptureJournal(
    val accountId: String,
    val batchId: String,
    val streamId: String,
    val sessionId: String,
    val segmentId: String,
    val sequence: Int,
    val startedAt: String,
    val locations: List<String> = emptyList(),
)
