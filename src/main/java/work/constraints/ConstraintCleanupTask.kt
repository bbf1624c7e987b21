/*
 * Runs a cleanup callback whose kind picks one of two teardown actions. Kind 0 unregisters a
 * connectivity callback when a flag on the state is set. Any other kind removes the current
 * available network's value from a task registry. The three fields are untyped, and each branch
 * casts them to the types it needs.
 */
package work.constraints

import android.net.ConnectivityManager
import androidx.work.impl.constraints.controllers.NetworkRequestConstraintController as ConstraintNetworkCallback
import kotlin.jvm.internal.t
import netstate.NetworkAvailable
import netstate.NetworkState
import netstate.NetworkStateHolder
import profile.ProfileUpdate
import tasks.TaskRegistry
import androidx.work.Logger as WorkLogger

class ConstraintCleanupTask(
    val state: Any,
    val manager: Any,
    val callback: Any,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // A field whose runtime type doesn't match the kind makes these casts throw
                // ClassCastException.
                val state = state as t
                val manager = manager as ConnectivityManager
                val callback = callback as ConstraintNetworkCallback

                // When state.a is false, nothing is unregistered.
                if (state.a) {
                    WorkLogger.get().debug(
                        TAG,
                        "NetworkRequestConstraintController unregister callback",
                    )
                    manager.unregisterNetworkCallback(callback)
                }
                return Unit
            }
            else -> {
                val state = state as ProfileUpdate
                val manager = manager as NetworkStateHolder
                val callback = callback as TaskRegistry
                val network = manager.state as NetworkState

                // Any network state other than NetworkAvailable skips the removal.
                if (network is NetworkAvailable) {
                    // An IllegalArgumentException from remove is swallowed, so a rejected removal
                    // doesn't escape invoke.
                    try {
                        callback.remove(network.value)
                    } catch (ignored: IllegalArgumentException) {
                        // Ignored on purpose.
                    }
                }
                return Unit
            }
        }
    }
}
