package app.model2

/** A session changed: its owner and last-read sequence. */
data class SessionChanged(
    val sessionId: String,
    val ownerId: String?,
    val lastReadSeq: Int?,
) : SyncListener
