/*
 * Reads the current value of a Compose `State` and derives a result according to `kind`. Kind 0
 * keeps the back stack entries whose destination uses the "composable" navigator. Kind 1 clamps a
 * level into 0..1, kind 2 reads an `AppState` value, and kinds 3 and 4 rewrap a packed long. Every
 * other kind tests whether a number is positive.
 */
package app.belveto

import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import app.core.AppState
import app.defaults.Defaults
import app.math.MathUtils
import app.rewind.EchoMeterLevel
import app.values.PackedLong

class NavEntryFilter(
    val stateFlow: State<*>,
    val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        // Entries from any other navigator are dropped, and the order of the remaining entries is
        // kept.
        0 -> (stateFlow.value as List<*>).filter { entry ->
            (entry as NavBackStackEntry).destination.navigatorName == "composable"
        }

        // A level of 1.4 yields 1, and -0.2 yields 0.
        1 -> MathUtils.clamp(
            (stateFlow.value as EchoMeterLevel).level,
            0f,
            1f,
        )

        2 -> (stateFlow.value as AppState).currentValue()

        3 -> {
            val packed = (stateFlow.value as PackedLong).packed
            // A new `PackedLong` is built from the same bits, so the result equals the stored
            // value.
            PackedLong(packed)
        }

        4 -> {
            val defaultValue = Defaults.value
            val packed = (stateFlow.value as PackedLong).packed
            PackedLong(packed)
        }

        5 -> {
            // The value may be any `Number`; zero, negatives and NaN all give false.
            val amount = (stateFlow.value as Number).toFloat()
            amount > 0f
        }

        else -> {
            val amount = (stateFlow.value as Number).toFloat()
            amount > 0f
        }
    }
}
