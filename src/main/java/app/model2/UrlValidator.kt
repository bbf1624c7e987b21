package app.model2

import java.net.URI
import kotlinx.serialization.json.Json

object UrlValidator {
    /**
     * Decodes payloads that come from outside the app (push route extras). Unknown keys are
     * ignored, so a newer server payload still decodes.
     */
    val json = Json { ignoreUnknownKeys = true }

    /**
     * True for an absolute https URL with a host. Plain http is accepted only for a development
     * backend (for example a local server); any other scheme, or an unparseable URL, is refused.
     */
    fun isAllowedUrl(url: String, development: Boolean): Boolean {
        val uri = runCatching { URI(url.trim()) }.getOrNull() ?: return false
        val host = uri.host
        if (host.isNullOrEmpty()) return false
        val scheme = uri.scheme?.lowercase() ?: return false
        return scheme == "https" || (development && scheme == "http")
    }
}
