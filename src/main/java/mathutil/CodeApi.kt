package mathutil

import java.io.File
import java.util.Base64

/**
 * The app's key and path helpers for per-account data: an account id becomes a key suffix or a
 * directory name only in encoded form, so any id is safe in preference keys and as one path
 * segment.
 */
object CodeApi {
    /** URL-safe Base64 without padding: only letters, digits, '-' and '_'. */
    @JvmStatic
    fun encode(bytes: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    /** The directory of [accountId] directly under [parent], named by its encoded id. */
    @JvmStatic
    fun childFile(parent: File, accountId: String): File = File(parent, encode(accountId.toByteArray()))

    /** The Unicode code points of [value], in order. */
    fun toCodePointList(value: String): List<Int> = value.codePoints().toArray().toList()

    /** Rule paths for a place category that has no stored paths: the category itself is the only path. */
    fun pathsFor(category: String): List<String> = listOf(category)

    /**
     * The directory of [accountId]'s data under [parent]: the same one [childFile] names, so
     * deleting an account's Rewind audio also removes its batches.
     */
    @JvmStatic
    fun accountDirectory(parent: File, accountId: String): File = childFile(parent, accountId)

    /** The SHA-256 digest of [bytes] as lowercase hex (64 characters). */
    @JvmStatic
    fun sha256Hex(bytes: ByteArray): String =
        java.security.MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
}
