package app.bytes

/**
 * One normalized token from the BPE encoder: the bytes start until end of data, and advance, the
 * number of input bytes it consumed. data is either the input itself or the charsmap's string
 * pool, so end - start can differ from advance.
 */
class ByteChunk(
    @JvmField val start: Int,
    @JvmField val data: ByteArray,
    @JvmField val end: Int,
    @JvmField val advance: Int,
)
