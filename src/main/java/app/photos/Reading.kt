package app.photos

/**
 * Progress of reading photos: [done] of [total] complete.
 */
data class Reading(
    val done: Int,
    val total: Int,
    /** Text about what is still waiting, or null when there is none to show. */
    val waiting: String?,
) : SyncStatus()
