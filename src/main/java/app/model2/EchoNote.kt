package app.model2

import app.model3.Serialized

/**
 * id, status, title and the three timestamps have no defaults and must always be given.
 */
@Serialized
data class EchoNote(
    val id: String,
    val sessionId: String? = null,
    val status: String,
    val title: String,
    val summary: String? = null,
    val startedAt: String,
    val endedAt: String,
    val updatedAt: String,
    val document: EchoNoteDocument? = null,
    val sources: List<String> = emptyList(),
)
