/*
 * Holds one session as a serializable record. Only id, startedAt and status are required; every
 * other field has a default (null, zero, "UTC", an empty list or false) that applies when the
 * field is missing. The empty companion object lets extension members be attached to the type.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class EchoSession(
    val id: String,
    val startedAt: String,
    val plannedEndAt: String? = null,
    val endedAt: String? = null,
    val endReason: String? = null,
    val status: String,
    val recordingCount: Int = 0,
    val noteId: String? = null,
    val timeZone: String = "UTC",
    val title: String? = null,
    val summary: String? = null,
    val transcription: List<EchoNoteSource>? = null,
    val transcriptionIncomplete: Boolean? = null,
    val missingBatchCount: Int? = null,
    val chaptersIncomplete: Boolean? = null,
    val failedBatchIds: List<String> = emptyList(),
    val live: EchoSessionLive? = null,
    val transcriptionUsage: RewindTranscriptionUsage? = null,
    val speakers: EchoSessionSpeakers? = null,
    val speakerLabels: EchoSpeakerLabels? = null,
    val author: MessageAuthor? = null,
    val audioRetention: String? = null,
    val audioAvailable: Boolean = false
) {
    companion object
}
