/*
 * Controls the network constraint for work. A piece of work counts as constrained only when its
 * constraints carry a network request, and tracking returns a c_2 built around a ConstraintBlock.
 */
package work.constraints

import android.net.ConnectivityManager
import blocks.ConstraintBlock
import androidx.work.impl.constraints.controllers.ConstraintController
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import rk.c_2
import androidx.work.impl.model.WorkSpec as SessionRecord
import androidx.work.Constraints as WorkConstraints

class NetworkConstraintController(
    private val connectivityManager: ConnectivityManager,
) : ConstraintController {
    override fun isConstrained(workSpec: SessionRecord): Boolean {
        // A null network request means the work has no network constraint.
        return workSpec.constraints.networkRequest() != null
    }

    /**
     * Each call builds a new c_2 from these constraints and this controller, with an empty context
     * and suspending overflow.
     */
    override fun track(constraints: WorkConstraints): c_2 = c_2(
        ConstraintBlock(constraints, this, null, 22),
        EmptyCoroutineContext,
        -2,
        BufferOverflow.SUSPEND,
    )
}
