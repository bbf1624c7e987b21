package app.model2

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.zip.GZIPInputStream

/** Archive integrity helpers: made-ID validation, gzip decompression and SHA-256 checks. */
internal object ArchiveUtil {
    private val MADE_ID_PATTERN = Regex("made/[0-9a-f]{24}")

    /** A valid made ID is `made/<24 lowercase hex>`. */
    fun isMadeId(id: String): Boolean = MADE_ID_PATTERN.matches(id)

    /** Decompresses a gzip buffer, refusing non-gzip payloads and streams larger than 8 MiB. */
    fun gunzip(bytes: ByteArray): ByteArray {
        // A gzip stream has at least a 10-byte header and an 8-byte trailer, so fewer than 18
        // bytes is rejected. Bytes 0-2 must be the magic number and deflate method.
        if (bytes.size < 18 ||
            bytes[0] != 0x1f.toByte() ||
            bytes[1] != 0x8b.toByte() ||
            bytes[2] != 0x08.toByte()
        ) {
            throw StateException("not gzip")
        }
        val output = ByteArrayOutputStream()
        try {
            GZIPInputStream(ByteArrayInputStream(bytes)).use { gzip ->
                val chunk = ByteArray(16_384)
                while (true) {
                    val read = gzip.read(chunk)
                    if (read < 0) break
                    output.write(chunk, 0, read)
                    // The limit is checked after every chunk, so output stops at most one 16 KiB
                    // chunk past 8 MiB (8_388_608 bytes).
                    if (output.size() > 8_388_608) throw StateException("too large")
                }
            }
        } catch (error: StateException) {
            // Rethrown as is, so "too large" and "not gzip" are not turned into "damaged".
            throw error
        } catch (_: Exception) {
            throw StateException("damaged")
        }
        // A stream that decompresses to zero bytes is also treated as damaged.
        if (output.size() == 0) throw StateException("damaged")
        return output.toByteArray()
    }

    /** [sticker]'s sha256 (lowercase hex) matches the bytes' digest. */
    fun matchesHash(bytes: ByteArray, sticker: Sticker): Boolean = sha256Hex(bytes) == sticker.sha256.lowercase()

    /** sha256 (lowercase hex) of [bytes]. */
    fun sha256Hex(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { byte -> "%02x".format(byte) }
}
