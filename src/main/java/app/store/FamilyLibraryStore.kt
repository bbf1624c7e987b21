package app.store

import app.core.FamilyLibraryPrefs

/** The photo ids picked for the family library and not yet shared, per album and folder. */
class FamilyLibraryStore(private val prefs: FamilyLibraryPrefs) {
    private val lock = Any()

    private fun key(albumId: String, relativePath: String) = "pending|$albumId|$relativePath"

    fun pending(albumId: String, relativePath: String): List<String> =
        synchronized(lock) { prefs.getList(key(albumId, relativePath)) }

    /** Replaces the pending list. */
    fun savePending(albumId: String, ids: List<String>, relativePath: String) {
        synchronized(lock) { prefs.putList(key(albumId, relativePath), ids.distinct()) }
    }

    fun removePending(ids: List<String>, albumId: String, relativePath: String) {
        if (ids.isEmpty()) return
        synchronized(lock) {
            val drop = ids.toSet()
            prefs.putList(key(albumId, relativePath), prefs.getList(key(albumId, relativePath)).filter { it !in drop })
        }
    }
}
