package app.model2

import kotlinx.serialization.Serializable

/** One site's preview: whether one is available, plus its image, url and title. */
@Serializable
data class BrowserPreview(
    val available: Boolean,
    val image: String? = null,
    val url: String? = null,
    val title: String? = null,
)
