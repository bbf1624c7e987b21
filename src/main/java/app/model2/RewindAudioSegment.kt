/*
 * Serializable audio segment record: ids, start and end strings, MIME type, URL.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable internal data class RewindAudioSegment(val id: String, val recordingId: String, val startedAt: String, val endedAt: String, val mimeType: String, val url: String)
