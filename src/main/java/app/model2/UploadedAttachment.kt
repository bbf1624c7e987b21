/*
 * Serializable metadata for an uploaded file; toUploadRequest converts it to DeliveredFile,
 * dropping status.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
public data class UploadedAttachment(
    val id: String,
    val name: String,
    val mediaType: String,
    val sizeBytes: Long,
    val status: String,
    val preview: ImagePreview? = null,
) {
    /**
     * fileId is the id with an upload_ prefix, so id abc gives upload_abc.
     */
    public fun toUploadRequest(): DeliveredFile = DeliveredFile(
        fileId = "upload_$id",
        name = name,
        mediaType = mediaType,
        sizeBytes = sizeBytes,
        preview = preview,
    )
}
