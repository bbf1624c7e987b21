package textbuffer

/**
 * Streaming UTF-8 decoder: bytes arrive in chunks that may cut a character in two, so the bytes of
 * an unfinished character (at most capacity - 1 of them) are held back until the next chunk.
 * Malformed input decodes to U+FFFD, as String(bytes, UTF_8) does.
 */
class Utf8Buffer(private val capacity: Int) {
    private val held = ByteArray(capacity)
    private var heldCount = 0

    /** True while the bytes of an unfinished character are held. */
    val hasPending: Boolean get() = heldCount != 0

    /** The text of bytes[0 until count], after the held bytes; a trailing unfinished character is held. */
    fun decode(bytes: ByteArray, count: Int): String {
        val all = if (heldCount == 0) bytes.copyOf(count) else held.copyOf(heldCount) + bytes.copyOf(count)
        heldCount = 0
        val keep = unfinishedTail(all)
        val end = all.size - keep
        for (i in 0 until keep) held[i] = all[end + i]
        heldCount = keep
        return String(all, 0, end, Charsets.UTF_8)
    }

    /** The length of an unfinished character at the end of bytes (0 when the last one is complete). */
    private fun unfinishedTail(bytes: ByteArray): Int {
        // Only the last capacity - 1 bytes can belong to an unfinished character.
        val limit = minOf(bytes.size, capacity - 1)
        for (back in 1..limit) {
            val b = bytes[bytes.size - back].toInt() and 0xFF
            if (b and 0xC0 == 0x80) continue // continuation byte: look further back
            val length = when {
                b and 0xE0 == 0xC0 -> 2
                b and 0xF0 == 0xE0 -> 3
                b and 0xF8 == 0xF0 -> 4
                else -> 1
            }
            return if (length > back) back else 0
        }
        return 0
    }
}
