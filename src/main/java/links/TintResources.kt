package links

import java.net.URI

object TintResources {
    /**
     * The app's own link scheme, as registered for VIEW intents in the manifest.
     */
    const val SCHEME = "ai.impo"

    /**
     * Turns an ai.impo:// link into a navigation route and its raw query: "ai.impo://task/42?x=1"
     * gives ("task/42", "x=1"). The host is the first route segment. Links of another scheme, and
     * links with no route, give null so the caller can treat the intent as something else (an auth
     * callback).
     */
    fun extractRoute(link: String): Pair<String, String?>? {
        val uri = runCatching { URI(link.trim()) }.getOrNull() ?: return null
        if (!uri.scheme.equals(SCHEME, true)) return null
        val segments = ArrayList<String>()
        uri.host?.takeIf { it.isNotEmpty() }?.let { segments.add(it) }
        uri.rawPath.orEmpty().split('/').filterTo(segments) { it.isNotEmpty() }
        if (segments.isEmpty()) return null
        return segments.joinToString("/") to uri.rawQuery
    }
}
