package transfer

import app.intelligence.DownloadComplete
import app.intelligence.DownloadFailed
import app.intelligence.DownloadOutcome
import java.io.File
import java.io.FileOutputStream
import okhttp3.Response

/**
 * Writes a download response into [file], continuing after the [offset] bytes already there, and
 * reports the bytes on disk to [onBytes] as they grow.
 */
class FileDownloadSink(
    private val file: File,
    private val offset: Long,
    private val onBytes: (Long) -> Unit,
) {
    /**
     * A failed response leaves the file as it is and returns its status and body. A 206 appends
     * after [offset]; any other success means the server sent the whole object, so the file is
     * written from the start.
     */
    fun consume(response: Response): DownloadOutcome {
        val body = response.body
        if (!response.isSuccessful) {
            return DownloadFailed(response.code, body?.bytes() ?: ByteArray(0))
        }
        val append = offset > 0L && response.code == 206
        var written = if (append) offset else 0L
        onBytes(written)
        FileOutputStream(file, append).use { out ->
            val input = body?.byteStream() ?: return DownloadComplete
            input.use {
                val buffer = ByteArray(65536)
                while (true) {
                    val read = it.read(buffer)
                    if (read < 0) break
                    out.write(buffer, 0, read)
                    written += read
                    onBytes(written)
                }
            }
        }
        return DownloadComplete
    }
}
