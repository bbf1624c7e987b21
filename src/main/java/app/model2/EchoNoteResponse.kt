/*
 * Serializable wrapper holding one required EchoNote under the key note.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class EchoNoteResponse(
    val note: EchoNote
)
