/*
 * Runs a place search on the index it is invoked with, dropping filter strings that aren't
 * integers.
 */
package app.intelligence

internal class EngineCall(val query: String, val filters: List<String>, val limit: Int, val offset: Int): (OfflineIndex) -> Any?
{
    override fun invoke(engines: OfflineIndex): Any? =
        engines.placeResolver.search(this.query, this.filters.mapNotNull { it.toIntOrNull() }, this.limit, this.offset)
}
