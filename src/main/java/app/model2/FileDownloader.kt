/*
 * Streams an HTTP response body into a file in 8192-byte chunks, enforcing a byte ceiling and a
 * final size check. The calling job's cancellation is checked before every read and again when an
 * IOException occurs, so a cancelled download surfaces as cancellation rather than as an I/O
 * error.
 */
package app.model2

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import okhttp3.ResponseBody

suspend fun CoroutineScope.downloadFile(file: File, context: AuthorizedResponse, body: ResponseBody, expectedSize: Long, hasMetadata: Boolean, metadata: DeliveredFile) {
    val cancelJob = currentCoroutineContext().job
    val cancellation = async(start = CoroutineStart.UNDISPATCHED) { awaitCancellation() }
    try {
        try {
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(8192)
                val input = body.source().inputStream()
                var bytesWritten = 0L
                while (true) {
                    cancelJob.ensureActive()
                    val read = input.read(buffer)
                    if (read < 0) break
                    bytesWritten += read
                    // The check runs before writing, so the chunk that crosses the limit is not
                    // written. With a limit of 10000, a second 8192-byte read brings the count to
                    // 16384 and throws.
                    if (bytesWritten > expectedSize) throw ApiException(if (hasMetadata) "File size exceeded its metadata" else "File is too large to download", 0)
                    output.write(buffer, 0, read)
                }
                // With metadata, the total must equal metadata.sizeBytes exactly. Without it, only
                // an empty body counts as incomplete.
                if (if (hasMetadata) bytesWritten != metadata.sizeBytes else bytesWritten == 0L) {
                    throw ApiException("File download was incomplete", 0)
                }
            }
        } catch (error: IOException) {
            // An I/O failure caused by cancellation is reported as the cancellation
            cancelJob.ensureActive()
            throw error
        }
    } finally {
        cancellation.cancel()
    }
}
