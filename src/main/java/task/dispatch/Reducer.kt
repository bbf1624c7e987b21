package task.dispatch

import java.net.URLEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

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

    /** The string under [key] of a live event, or null when absent, JSON null or not a primitive. */
    @JvmStatic
    fun str(o: JsonObject, key: String): String? = (o[key] as? JsonPrimitive)?.contentOrNull

    /** The whole number under [key], or null when absent or not a number. */
    @JvmStatic
    fun int(o: JsonObject, key: String): Int? = (o[key] as? JsonPrimitive)?.intOrNull

    /** The boolean under [key], or null when absent or not a boolean. */
    @JvmStatic
    fun bool(o: JsonObject, key: String): Boolean? = (o[key] as? JsonPrimitive)?.booleanOrNull
}
