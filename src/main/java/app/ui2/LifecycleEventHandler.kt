package app.ui2

import android.app.Activity
import android.content.Context
import androidx.lifecycle.o_2
import androidx.lifecycle.v_2
import androidx.lifecycle.x_2
import location.LocationAccess

// reg selects the handler: 0 refreshes the family location state on resume,
// 1 hooks the back dispatcher on create, 2 unregisters on destroy.
class LifecycleEventHandler(
    val reg: Int,
    val owner: Any?,
    val target: Any?,
) : v_2 {

    override fun a(src: x_2, event: o_2) {
        when (reg) {
            0 -> {
                val context = owner as Context
                val state = target as p1.t0_2
                // This runs on every resume, so the state is rechecked each time the owner returns
                // to the foreground. A missing "familyLocationAsked" flag counts as false.
                if (event == o_2.ON_RESUME) {
                    state.value =
                        LocationAccess.check(
                            context,
                            context
                                .getSharedPreferences("family_places", 0)
                                .getBoolean("familyLocationAsked", false),
                        )
                }
            }
            1 -> {
                val registration = owner as l.z
                val activity: Activity = target as l.k_2
                if (event == o_2.ON_CREATE) {
                    // getOnBackInvokedDispatcher exists only from Android API 33.
                    registration.c(activity.getOnBackInvokedDispatcher())
                }
            }
            else -> {
                val registry = owner as s4.p_2
                val handle = target as s4.q_2
                if (event == o_2.ON_DESTROY) {
                    // The handle is released on destroy and only then.
                    registry.b(handle)
                }
            }
        }
    }
}
