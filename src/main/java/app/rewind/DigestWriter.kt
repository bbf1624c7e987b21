package app.rewind

import java.io.File
import java.io.Writer
import java.security.MessageDigest

/**
 * One part file of a health CSV export being written: counts its UTF-8 bytes, hashes them with
 * SHA-256, and counts the rows and the metrics they carry (the header, written without a metric,
 * is no row).
 */
internal class DigestWriter(val file: File, val part: Int) {
    val writer: Writer = file.bufferedWriter(Charsets.UTF_8)
    val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
    var bytesWritten = 0L
    var rows = 0
    val metrics = LinkedHashSet<String>()

    fun write(text: String, metric: String?) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        writer.write(text)
        digest.update(bytes)
        bytesWritten += bytes.size
        if (metric != null) {
            rows++
            metrics += metric
        }
    }
}
