package app.core

import kotlin.jvm.internal.Ref

/**
 * Kind 1 (TaskCreateRequest's send): marks [started] when the request went out, then runs
 * [onStarted], so a later failure knows the request had started.
 */
class StartedCallback(
    private val started: Ref.BooleanRef,
    private val onStarted: () -> Unit,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        started.element = true
        onStarted()
    }
}
