/*
 * A serializable entry of an EchoNote's sources list. utteranceId, speaker and speakerName default
 * to null and may be omitted, and every other property is required.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class EchoNoteSource(
    val id: String,
    val recordingId: String,
    val utteranceId: String? = null,
    val speaker: String? = null,
    val speakerName: String? = null,
    val isSelf: Boolean,
    val excludedFromMemory: Boolean,
    val text: String,
    val startedAt: String,
    val endedAt: String,
    val timePrecision: String,
) {
}
