package app.intelligence

/**
 * Defers a search until an OfflineIndex is supplied, then uses its placeResolver.
 */
internal class EngineCall(val query: String, val filters: List<app.intelligence.Filter>, val limit: Int, val offset: Int): (OfflineIndex) -> Any?
{
    override fun invoke(engines: OfflineIndex): Any? =
        SearchEngine.search(engines.placeResolver, this.query, this.filters, this.limit, this.offset)
}
