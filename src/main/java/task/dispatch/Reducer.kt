package task.dispatch

import java.net.URLEncoder

/** Helpers of the live call screens. */
object Reducer {
    /**
     * The address a call's realtime socket opens: the server's socket [url] with the one-time
     * [ticket] it issued as the `ticket` query parameter (joined with `&` when the url already has
     * a query).
     */
    @JvmStatic
    suspend fun reduce(url: String, ticket: String): String {
        val separator = if ('?' in url) "&" else "?"
        return url + separator + "ticket=" + URLEncoder.encode(ticket, "UTF-8")
    }
}
