/*
 * One LifecycleEventObserver serves three jobs picked by reg, with owner and target cast to match
 * that job. The casts come before each event check, so a mismatched pair throws ClassCastException
 * on the first event of any kind. Each job acts on a single event and ignores all the others.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle.Event as o_2
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.location.locationPermission

// reg selects the handler: 0 refreshes the family location state on resume,
// 1 hooks the back dispatcher on create, 2 unregisters on destroy.
class LifecycleEventHandler(
    val reg: Int,
    val owner: Any?,
    val target: Any?,
) : LifecycleEventObserver {

    override fun onStateChanged(src: LifecycleOwner, event: o_2) {
        when (reg) {
            0 -> {
                val context = owner as Context
                val state = target as androidx.compose.runtime.MutableState<Any?>
                if (event == o_2.ON_RESUME) {
                    // The flag is read from the "family_places" preferences, defaulting to false
                    // when unset, and the result of locationPermission is written to state on
                    // every ON_RESUME.
                    state.value =
                        locationPermission(
                            context,
                            context
                                .getSharedPreferences("family_places", 0)
                                .getBoolean("familyLocationAsked", false),
                        )
                }
            }
            1 -> {
                val registration = owner as androidx.activity.OnBackPressedDispatcher
                val activity: Activity = target as androidx.activity.ComponentActivity
                if (event == o_2.ON_CREATE) {
                    // Hands the activity's OnBackInvokedDispatcher to the back dispatcher once,
                    // when the owner reaches ON_CREATE.
                    registration.setOnBackInvokedDispatcher(activity.getOnBackInvokedDispatcher())
                }
            }
            else -> {
                val registry = owner as androidx.core.view.MenuHostHelper
                val handle = target as androidx.core.view.MenuProvider
                if (event == o_2.ON_DESTROY) {
                    // Removing the provider at ON_DESTROY stops the MenuHostHelper from holding it
                    // after its owner is destroyed.
                    registry.removeMenuProvider(handle)
                }
            }
        }
    }
}
