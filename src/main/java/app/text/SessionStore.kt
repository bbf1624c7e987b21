package app.text

/**
 * Holds a change not yet passed on to [changeListener]; [changeHandled] records that the waiting
 * change, if any, has been dealt with.
 */
class SessionStore {
    var changeListener: ChangeListener? = null
    var pending: Pair<Any?, Any?>? = null
    var changeHandled = false

    /** Starts a new round: what is pending has not been handled yet. */
    fun prepare() {
        changeHandled = false
    }

    /** Takes the change waiting to be passed on, if any; it is handed out once. */
    fun pendingChange(): Pair<Any?, Any?>? = pending.also { pending = null }
}
