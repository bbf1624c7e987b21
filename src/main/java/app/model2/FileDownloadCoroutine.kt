package app.model2

import kotlinx.coroutines.coroutineScope

/**
 * Downloads the file described by [request] to the location that [FileCache] resolves
 * under [destination].
 *
 * The declared size is checked against the transport limit before any byte is read,
 * the bytes are streamed to a temporary file beside the final one, and only then is
 * that file moved into place. A complete file already on disk is returned without a
 * new request.
 */
suspend fun download(request: DeliveredFile, api: ApiClient, destination: java.io.File): java.io.File {
    // The identifier is interpolated into a relative route path, handled like
    // any untrusted value: it must match the allowed shape exactly.
    require(request.fileId.matches(Regex("""[A-Za-z0-9_-]{1,256}"""))) { "Invalid file identifier" }
    // Check the declared size before any byte is read: a file the owner
    // declared too large is refused without a single byte of it being
    // downloaded.
    val limit = 104_857_600L
    // -1 means no size was declared. Any other negative value, or one above 104,857,600 bytes (100
    // MiB), is refused.
    require(request.sizeBytes == -1L || request.sizeBytes in 0..limit) { "File is too large to download" }
    // Without a declared size, the transport limit bounds the download.
    val maxBytes = if (request.sizeBytes == -1L) limit else request.sizeBytes
    val session = api.acquireSession()
    // A complete file already on disk is returned without a new request.
    val final = FileCache.resolveFile(destination, request)
    val directory = final.parentFile ?: throw java.io.IOException("Cannot prepare the file directory")
    // With no declared size, any non-empty file on disk counts as complete.
    if (final.isFile &&
        (if (request.sizeBytes == -1L) final.length() > 0 else final.length() == request.sizeBytes)
    ) {
        api.releaseSession(session)
        return final
    }
    // Whatever else is at the final path is removed first.
    if (final.exists() && !final.delete()) throw java.io.IOException("Cannot replace an incomplete file")
    if (!directory.isDirectory && !directory.mkdirs()) throw java.lang.IllegalStateException("Cannot prepare the file directory")
    ApiClient.checkPathSegment(request.fileId)
    val call = api.buildRequest("GET", listOf("files", request.fileId), null, emptyMap<String, Any?>())
    val result = api.execute(call, session)
    // A temporary file beside the final one: the final path exists only
    // once the bytes are all there.
    val temporary = java.io.File(directory, ".${java.util.UUID.randomUUID()}.part")
    try {
        result.response.use { response ->
            if (response.code != 200) throw api.errorFor(response)
            val body = response.body ?: throw ApiException("Response has no body", 0)
            coroutineScope {
                body.source().use {
                    val buffer = okio.Buffer()
                    var total = 0L
                    temporary.outputStream().use { out ->
                        while (true) {
                            val n = it.read(buffer, 8192)
                            if (n == -1L) break
                            total += n
                            // The sender's declared size or the transport
                            // limit applies, whichever is tighter.
                            if (total > maxBytes) throw ApiException("File is too large to download", 0)
                            // The write runs only after the size check, so the temporary file
                            // never holds more than maxBytes bytes. readByteArray also empties the
                            // buffer for the next read.
                            out.write(buffer.readByteArray())
                        }
                    }
                    // A stream shorter than the declared size is rejected before anything is moved
                    // into place.
                    if (request.sizeBytes != -1L && total != request.sizeBytes)
                        throw ApiException("File is truncated", 0)
                }
            }
        }
        api.releaseSession(session)
        // If a file already sits at the final path, it is kept and the temporary copy is
        // discarded.
        if (!final.isFile && !temporary.renameTo(final))
            throw java.io.IOException("Cannot store the downloaded file")
    } finally {
        // This runs on every path. After a successful rename the temporary file is already gone.
        temporary.delete()
    }
    return final
}
