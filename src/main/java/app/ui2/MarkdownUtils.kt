package app.ui2

import android.net.Uri

/** Helpers of the markdown text views. */
object MarkdownUtils {
    /**
     * Whether a markdown link may be opened or shown as a link (LinkClickHandler,
     * SearchResultFactory): an http or https address with a host.
     */
    @JvmStatic
    fun isSafeWebLink(link: String): Boolean {
        val uri = Uri.parse(link)
        val scheme = uri.scheme?.lowercase()
        return (scheme == "https" || scheme == "http") && !uri.host.isNullOrEmpty()
    }
}
