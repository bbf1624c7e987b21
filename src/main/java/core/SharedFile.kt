package core

/** A file another app shared into this one, read in full: its display name, MIME type and contents. */
class SharedFile(
    val name: String,
    val mimeType: String,
    val bytes: ByteArray,
)
