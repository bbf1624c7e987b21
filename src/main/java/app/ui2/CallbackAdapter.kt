/*
 * Adapts a no-argument action to a one-argument callback, with kind choosing how. The argument is
 * cast to the type that kind expects and the action runs. The result is then Unit, the action's
 * value cast back, or, for kind 8, a progress range set on the semantics receiver.
 */
package app.ui2

import androidx.compose.ui.semantics.progressBarRangeInfo

class CallbackAdapter(
    private val kind: Int,
    private val action: () -> Any?,
) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> {
                // Each cast only checks the argument's type; a wrong type throws
                // ClassCastException before the action runs.
                value as String
                action()
                Unit
            }

            1 -> {
                value as androidx.compose.foundation.text.KeyboardActionScope
                action()
                Unit
            }

            2 -> {
                value as Boolean
                action()
                Unit
            }

            3 -> {
                value as androidx.compose.ui.unit.Density
                // Kinds 3 and 4 return the action's own value, which must be an Offset.
                action() as androidx.compose.ui.geometry.Offset
            }

            4 -> {
                value as androidx.compose.ui.unit.Density
                action() as androidx.compose.ui.geometry.Offset
            }

            5 -> {
                value as androidx.compose.ui.input.pointer.PointerInputChange
                action()
                Unit
            }

            6 -> {
                value as Throwable?
                action()
                Unit
            }

            7 -> {
                value as androidx.compose.ui.geometry.Offset
                action()
                Unit
            }

            8 -> {
                value as androidx.compose.ui.semantics.SemanticsPropertyReceiver
                val score =
                    (action() as Float).takeUnless(Float::isNaN)
                        ?: 0.0f
                value.progressBarRangeInfo = androidx.compose.ui.semantics.ProgressBarRangeInfo(score, 0.0f..1.0f)
                Unit
            }

            else -> {
                value as Float
                (action() as Number).toFloat()
            }
        }
}
