package app.photos

/** A labeled group of photo ids, with the device they came from when known. */
data class PhotoLink(
    val label: String,
    val deviceId: String?,
    val ids: List<String>,
)
