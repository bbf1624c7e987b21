/*
 * Holds one message's streamed state: text, raw JSON parts, status, finished flag and error.
 */
package app.model2

import kotlinx.serialization.json.JsonElement as PresentationPart

internal data class StreamSnapshot(val messageId: String, val text: String, val parts: ArrayList<PresentationPart>, val status: String, val finished: Boolean, val error: String?)
