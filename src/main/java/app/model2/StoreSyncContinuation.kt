package app.model2

class StoreSyncContinuation(
    val bundle: ModeDispatcher,
    val kind: Int,
) : Continuation {
    /**
     * Loads one value from the primary store, copies it into the secondary cache and returns it.
     * Kind 0 is the cursor, 1 the items, 2 the ready flag, and any other value the label.
     */
    override suspend fun run(): Any? {
        return when (kind) {
            0 -> {
                val markerResult = (bundle.primary as FeedStore).loadCursor()
                val result = markerResult
                // Only a non-null cursor reaches the cache; a null one is returned without
                // touching it.
                if (result != null) {
                    val markerCache = bundle.secondary as FeedCache
                    markerCache.setCursor(result as String)
                    result
                } else {
                    markerResult
                }
            }
            1 -> {
                val pageResult = (bundle.primary as FeedStore).loadItems()
                val result = pageResult
                (bundle.secondary as FeedCache).upsert(result as List<*>)
                result
            }
            2 -> {
                val cacheResult = (bundle.primary as FeedStore).loadReady()
                val result = cacheResult
                (bundle.secondary as FeedCache).setReady((result as Boolean))
                result
            }
            else -> {
                val labelResult = (bundle.primary as FeedStore).loadLabel()
                val markerResult = labelResult
                val markerCache = bundle.secondary as FeedCache
                markerCache.setLabel((markerResult as String))
                markerResult
            }
        }
    }
}
