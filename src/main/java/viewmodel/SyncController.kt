package viewmodel

/**
 * A queue that pushes its pending items in batches (SuspendTaskRunner kind 8): the items still to
 * send, the id of the push in flight, whether one runs, where a finished push's cursor is kept, and
 * how the next push is started.
 */
interface SyncController {
    val pendingQueue: MutableList<Any?>
    val activeRequestId: String?
    var syncing: Boolean

    fun storeCursor(cursor: String)

    fun scheduleNext()
}
