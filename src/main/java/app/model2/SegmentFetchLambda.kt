package app.model2

// Suspend block that loads the page at [offset] with [limit] items from the holder's store.
public fun segmentFetch(holder: StoreHolder, offset: Int, limit: Int): suspend () -> Any? = {
    (holder.store as PagedStore).fetchPage(offset, limit)
}
