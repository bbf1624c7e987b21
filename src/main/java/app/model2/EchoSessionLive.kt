/*
 * Serializable session snapshot whose four fields all have defaults, so input may omit any of
 * them.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class EchoSessionLive(
    val chapters: List<EchoNoteChapter> = emptyList(),
    val transcription: List<EchoNoteSource> = emptyList(),
    val coveredUntil: String? = null,
    val watermark: String? = null
)
