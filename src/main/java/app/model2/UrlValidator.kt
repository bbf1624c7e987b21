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
     * backend on this machine (a loopback host such as 127.0.0.1 or localhost); any other scheme,
     * host or an unparseable URL is refused.
     */
    fun isAllowedUrl(url: String, development: Boolean): Boolean {
        val uri = runCatching { URI(url.trim()) }.getOrNull() ?: return false
        val host = uri.host
        if (host.isNullOrEmpty()) return false
        val scheme = uri.scheme?.lowercase() ?: return false
        return scheme == "https" || (development && scheme == "http" && isLoopback(host))
    }

    private fun isLoopback(host: String): Boolean {
        val h = host.removePrefix("[").removeSuffix("]").lowercase()
        return h == "localhost" || h == "::1" || h == "0:0:0:0:0:0:0:1" || h.matches(Regex("127(\\.\\d{1,3}){3}"))
    }
}
