package app.intelligence

import android.net.Uri

/**
 * One MediaStore image or video row as MediaStoreAssets reads it. [id] is the content URI as a
 * string; [captured] (DATE_TAKEN) is in milliseconds, [dateAdded] and [dateModified] in seconds,
 * [duration] in milliseconds; null or 0 stands for an unknown value.
 */
data class MediaRow(
    val id: String,
    val uri: Uri,
    val isVideo: Boolean,
    val displayName: String?,
    val relativePath: String?,
    val captured: Long?,
    val dateAdded: Long?,
    val dateModified: Long,
    val width: Int,
    val height: Int,
    val orientation: Int,
    val duration: Long,
    val size: Long,
    val isFavorite: Boolean,
)
