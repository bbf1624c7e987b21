package flows

import androidx.compose.runtime.snapshotFlow

/** A value that changes over time; ImpoSuspendTask kind 19 reports its changes. */
interface ChangeSource {
    /** The current value, read in a snapshot so that its changes are observed. */
    val value: Any?
}

/** Reads a source's current value: kind 3 reads a [ChangeSource], the only kind callers build. */
class ValueReader(private val source: Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        else -> (source as ChangeSource).value
    }
}

/** Hands [onChange] the value [read] gives now and again each time it changes. */
suspend fun collectChanges(read: () -> Any?, onChange: suspend (Any?) -> Unit) {
    snapshotFlow(read).collect(onChange)
}
