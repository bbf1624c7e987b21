package app.voiceinput.support

/** Small helpers the screens share. */
object HelperUtils {
    /** The query's words, each one filter term; blank text gives none. */
    fun toFilters(query: String): List<String> = query.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
}
