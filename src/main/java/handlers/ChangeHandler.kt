package handlers

import kotlin.coroutines.Continuation

/**
 * Reacts to one changed value; the continuation slot of the merged lambda is unused. Kind 29
 * (ImpoSuspendTask kind 19) passes the source and its new value to the listener.
 */
class ChangeHandler(
    private val listener: Any?,
    private val source: Any?,
    @Suppress("unused") private val continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(value: Any?) {
        when (kind) {
            else -> (listener as suspend (Any?, Any?) -> Any?)(source, value)
        }
    }
}
