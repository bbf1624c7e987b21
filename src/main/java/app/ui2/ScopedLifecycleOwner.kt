/*
 * Gives a child scope its own lifecycle that follows a parent Lifecycle but is held at CREATED
 * while not visible, and becomes DESTROYED once its observer receives ON_DESTROY.
 */
package app.ui2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleRegistry

class ScopedLifecycleOwner(val parentOwner: androidx.lifecycle.Lifecycle) : androidx.lifecycle.LifecycleOwner {
    val registry = LifecycleRegistry(this)
    override val lifecycle: androidx.lifecycle.Lifecycle get() = registry
    var visible = false

    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) registry.currentState = Lifecycle.State.DESTROYED
    }

    fun updateState(isVisible: Boolean) {
        visible = isVisible
        // Once destroyed, later visibility changes are still recorded in visible but no longer
        // move the state.
        if (registry.currentState == Lifecycle.State.DESTROYED) return
        val parentState = parentOwner.currentState
        // 不可见时最多停留在 CREATED
        val targetState = if (visible) parentState else parentState.coerceAtMost(Lifecycle.State.CREATED)
        registry.currentState = targetState
    }
}
