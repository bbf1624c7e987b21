/*
 * Registers a manifest of the bytes' size, SHA-256 and a media type from the name's extension,
 * then acts on the ticket that comes back: with status "upload" the bytes are PUT to the ticket's
 * url with its headers. The confirm call follows in every case that does not throw. A ticket
 * without a url, or a failed PUT, throws before the confirm call, so nothing is confirmed.
 */
package app.api

import app.model2.ApiClient2
import app.model2.ApiException2
import app.model2.AttachmentManifest
import app.model2.AttachmentUploadTicket
import app.model2.JsonHolder2
import app.model2.UploadedAttachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.security.MessageDigest

/**
 * Puts files in the account's workspace as attachments: the manifest is registered
 * (`attachments`), the bytes go where the ticket says, and the upload is confirmed
 * (`attachments/{id}/complete`), which answers the stored attachment.
 */
class AttachmentUploader(private val client: ApiClient2) {

    suspend fun upload(id: String, name: String, bytes: ByteArray): UploadedAttachment {
        // The hash is lowercase hex with two digits per byte, so it is always 64 characters.
        val manifest = AttachmentManifest(
            id = id,
            name = name,
            mediaType = mediaTypeOf(name),
            sizeBytes = bytes.size,
            sha256 = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) },
        )
        val body = JsonHolder2.json.encodeToJsonElement(AttachmentManifest.serializer(), manifest)
        val ticket = client.call("POST", listOf("attachments"), body, emptyMap<String, Any?>(), AttachmentUploadTicket.serializer())
        if (ticket.status == "upload") {
            val url = checkNotNull(ticket.url) { "Upload ticket without a url" }
            val request = Request.Builder()
                .url(url)
                .apply { ticket.headers.forEach { (key, value) -> header(key, value) } }
                .put(bytes.toRequestBody(manifest.mediaType.toMediaType()))
                .build()
            // The blocking execute runs on the IO dispatcher rather than the caller's.
            withContext(Dispatchers.IO) {
                client.httpClient.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        // Any non-2xx status ends the upload here.
                        throw ApiException2(response.code, "upload_http_error", "Upload failed with status ${response.code}", true)
                    }
                }
            }
        }
        // Reached directly when the ticket's status is anything other than "upload".
        return client.call("POST", listOf("attachments", id, "complete"), null, emptyMap<String, Any?>(), UploadedAttachment.serializer())
    }

    /**
     * Matching ignores case and uses the text after the last dot: "Data.CSV" gives text/csv. A
     * name with no dot gives an empty extension, so application/octet-stream.
     */
    private fun mediaTypeOf(name: String): String = when (name.substringAfterLast('.', "").lowercase()) {
        "csv" -> "text/csv"
        "json" -> "application/json"
        "txt" -> "text/plain"
        else -> "application/octet-stream"
    }
}
