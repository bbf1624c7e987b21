package sync

/** A store that takes batches of items once it is open (ImpoSuspendTask kind 3 writes through it). */
interface Synchronizer {
    /** Opens the store if it is not open yet. */
    suspend fun ensureOpen()

    /** Writes [items]; with [replace] they take the place of what the store held. */
    suspend fun writeItems(items: List<*>, replace: Boolean)
}
