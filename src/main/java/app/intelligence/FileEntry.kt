package app.intelligence

/** The metadata recorded for one file. `locationRead` records whether the
 * location was read. */
data class FileEntry(
    val modified: Long, val size: Long, val latitude: Double? = null,
    val longitude: Double? = null, val horizontalAccuracy: Double? = null,
    val frontCamera: Boolean = false, val locationRead: Boolean = false,
    val captured: Long? = null)
