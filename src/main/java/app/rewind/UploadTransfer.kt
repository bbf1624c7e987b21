package app.rewind

import app.model2.ApiClient2
import app.model2.ApiException2
import app.model2.UploadTicket
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends a sealed Rewind batch's bytes where an "upload" ticket says: a PUT of [bytes] to the
 * ticket's url with its headers, on the client's HTTP connection. Blocking; callers run it on the
 * IO dispatcher. A reply outside 2xx throws ApiException2 with code "upload_http_error", which
 * UploadErrors never counts as permanent, so the batch is tried again later.
 */
internal fun uploadFromTicket(ticket: UploadTicket, client: ApiClient2, bytes: ByteArray) {
    val url = checkNotNull(ticket.url) { "Upload ticket without a url" }
    val request = Request.Builder()
        .url(url)
        .apply { ticket.headers.forEach { (name, value) -> header(name, value) } }
        .put(bytes.toRequestBody("application/json".toMediaType()))
        .build()
    client.httpClient.newCall(request).execute().use { response ->
        if (!response.isSuccessful) {
            throw ApiException2(response.code, "upload_http_error", "Upload failed with status ${response.code}", true)
        }
    }
}
