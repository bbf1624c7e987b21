package app.model2

import kotlinx.serialization.Serializable

/**
 * The personal browser's viewer session: the url to load and the generation it was built for.
 * pageId, pages and refreshAfterSeconds may be absent or null, and both decode to null.
 */
@Serializable
data class BrowserViewer(
    val url: String,
    val generation: String,
    val pageId: String? = null,
    val pages: List<BrowserPage>? = null,
    val refreshAfterSeconds: Int? = null,
)
