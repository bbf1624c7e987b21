/*
 * Serializable attachment record with name, media type, byte size, hash string and optional
 * purpose.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable data class AttachmentManifest(val id: String, val name: String, val mediaType: String, val sizeBytes: Int, val sha256: String, val purpose: String? = null) {
    companion object
}
