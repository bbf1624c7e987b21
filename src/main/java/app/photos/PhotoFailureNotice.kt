package app.photos

/**
 * A photo-flow failure to show: a title, a detail, whether to offer
 * cellular, and an optional code.
 */
data class PhotoFailureNotice(
    val title: String,
    val detail: String,
    val offersCellular: Boolean,
    val code: String?
)
