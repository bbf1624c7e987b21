package app.photos

/**
 * The place-data slot of the engine's PlaceIndex: hands out one cache of place lookups (keyed by
 * place id) that lives as long as the engine; the slot's default gives no cache.
 */
internal class PlaceDataCache : () -> Any? {
    private val places = HashMap<String, Any?>()

    override fun invoke(): Any? = places
}
