package app.photos

/**
 * The photo list's search: the query typed, whether a search is running and for which session,
 * and the year and month the list is scrolled to (epoch millis of their first day; null before
 * the list shows a date).
 */
data class SearchState(
    val query: String = "",
    val isSearching: Boolean = false,
    val session: Session? = null,
    val yearStart: Long? = null,
    val monthStart: Long? = null,
) {
    /** One search run; its id tells the results of a newer run from an older one's. */
    data class Session(val id: String)
}
