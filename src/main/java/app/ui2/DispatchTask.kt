package app.ui2

import content.ContentTracker

/**
 * One task for executors and lazy values; [kind] picks the body. Kind 23 (ImpoSuspendTask kind 21,
 * run on the tracker's scheduler after a reload) hands the tracker's changes to its observers.
 */
class DispatchTask(private val target: Any?, private val kind: Int) : Runnable, () -> Any? {
    override fun run() {
        invoke()
    }

    override fun invoke(): Any? = when (kind) {
        23 -> (target as ContentTracker).dispatchChanges()
        else -> throw IllegalArgumentException("No dispatch task of kind $kind")
    }
}
