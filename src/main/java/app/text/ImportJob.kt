package app.text

/** Holds a change not yet passed on to [changeListener]. */
class ImportJob {
    var changeListener: ChangeListener? = null
    var pending: Pair<String, Any?>? = null

    /** Takes the change waiting to be passed on, if any; it is handed out once. */
    fun pendingChange(): Pair<String, Any?>? = pending.also { pending = null }
}
