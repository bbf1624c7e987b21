/*
 * Drives three lifecycle-bound behaviours from one observer, chosen by kind. Kind 0 forwards
 * start, resume, pause and stop to a MapLibre MapView, using two shared boolean refs so each map
 * call pairs with its opposite. Kind 1 uses reflection on a MenuHostHelper's private fields to add
 * a MenuProvider to its list, remove it and rebuild the menu as the lifecycle crosses a minimum
 * state. Any other kind runs a start/stop effect scope, keeping the stop handle between events.
 * The untyped fields are cast per kind, so the constructor arguments must match the kind.
 */
package app.ui2

import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import java.io.Serializable
import org.maplibre.android.maps.MapView

/**
 * owner, state and target change meaning with kind; arguments of the wrong type throw
 * ClassCastException on the first event, not at construction.
 */
class MapLifecycleObserver(
    val owner: Any?,
    val state: Serializable,
    val target: Any?,
    val kind: Int,
) : LifecycleEventObserver {

    /**
     * Builds kind 0; note that the second parameter (target) and third (state) are passed on in
     * the swapped order the primary constructor expects.
     */
    constructor(
        owner: Ref.BooleanRef,
        target: MapView,
        state: Ref.BooleanRef,
    ) : this(owner, state, target, 0)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val awaitingStart = owner as Ref.BooleanRef
                val map = target as MapView
                val started = state as Ref.BooleanRef

                when (event) {
                    Lifecycle.Event.ON_START -> {
                        // The flag turns true after onStart and false only after onStop, so a
                        // repeated ON_START without a stop in between does not start the map
                        // twice.
                        if (!awaitingStart.element) {
                            // MapView.onStart activates the connectivity receiver and file source
                            // once per map, then starts the map and its renderer.
                            map.onStart()
                            awaitingStart.element = true
                        }
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        // The started flag pairs onResume with onPause in the same way, so pause
                        // only runs after a resume that was not yet undone.
                        if (!started.element) {
                            map.onResume()
                            started.element = true
                        }
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        if (started.element) {
                            map.onPause()
                            started.element = false
                        }
                    }
                    Lifecycle.Event.ON_STOP -> {
                        if (awaitingStart.element) {
                            map.onStop()
                            awaitingStart.element = false
                        }
                    }
                    else -> Unit
                }
            }
            1 -> {
                val delegate = owner as MenuHostHelper
                val minState = state as Lifecycle.State
                val observerRef = target as MenuProvider
                // getDeclaredField throws NoSuchFieldException if MenuHostHelper has no field of
                // this name; the provider list is read and changed directly.
                val onStateSyncNeeded = MenuHostHelper::class.java.getDeclaredField("mOnInvalidateMenuCallback")
                    .apply { isAccessible = true }.get(delegate) as Runnable
                val observerWrappers = MenuHostHelper::class.java.getDeclaredField("mMenuProviders")
                    .apply { isAccessible = true }.get(delegate) as MutableList<MenuProvider>
                // Event that brings the lifecycle up to minState
                val eventCandidateForState = when (minState.ordinal) {
                    2 -> Lifecycle.Event.ON_CREATE
                    3 -> Lifecycle.Event.ON_START
                    4 -> Lifecycle.Event.ON_RESUME
                    else -> null
                }
                // Lifecycle.State ordinals run DESTROYED 0, INITIALIZED 1, CREATED 2, STARTED 3,
                // RESUMED 4. With minState STARTED, ON_START adds the provider, ON_STOP
                // (downFrom(STARTED)) removes it and ON_DESTROY drops it through
                // removeMenuProvider. Any other minState gives null, so no event adds the
                // provider.
                if (event == eventCandidateForState) {
                    observerWrappers.add(observerRef)
                    onStateSyncNeeded.run()
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    delegate.removeMenuProvider(observerRef)
                } else if (event == Lifecycle.Event.downFrom(minState)) {
                    observerWrappers.remove(observerRef)
                    onStateSyncNeeded.run()
                }
            }
            else -> {
                val selectableController = owner as LifecycleStartStopEffectScope
                val controllerRef = state as Ref.ObjectRef<Any?>
                val onBinding = target as Function1<Any?, Any?>
                // ON_START stores the block's result; ON_STOP runs its stop effect and clears the
                // ref, so a second ON_STOP finds null and does nothing.
                if (event == Lifecycle.Event.ON_START) {
                    controllerRef.element = onBinding.invoke(selectableController)
                } else if (event == Lifecycle.Event.ON_STOP) {
                    (controllerRef.element as LifecycleStopOrDisposeEffectResult?)?.runStopOrDisposeEffect()
                    controllerRef.element = null
                }
            }
        }
    }
}
