package app.intelligence

/**
 * One file of a ZIP archive as its central directory lists it: compression method (0 stored,
 * 8 deflated), CRC-32, compressed and uncompressed byte counts (after any ZIP64 fields) and the
 * offset of its local header.
 */
data class ArchiveEntry(
    val name: String,
    val isDirectory: Boolean,
    val method: Int,
    val crc: Long,
    val compressedSize: Long,
    val size: Long,
    val localHeaderOffset: Long,
)
