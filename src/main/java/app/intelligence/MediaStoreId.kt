package app.intelligence

/** An asset id taken apart: the MediaStore volume, whether it is a video, and the row id. */
data class MediaStoreId(val volume: String, val isVideo: Boolean, val id: Long)
