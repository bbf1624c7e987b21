/*
 * Applies one enabled flag to whatever target kind selects: a graphics layer, a semantics
 * receiver, or an Int whose sign may flip. Kinds 0 and 4 set layer rotation and alpha, kinds 2 and
 * 3 return the Int with a sign chosen from enabled, and the others write selected,
 * contentDescription, stateDescription or role. Only kinds 2 and 3 return something other than
 * Unit.
 */
package app.ui2

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.stateDescription

/**
 * kind picks the branch. Any kind outside 0–10 falls to the last branch, so arg must then be a
 * SemanticsPropertyReceiver or the cast throws.
 */
class ToggleSettingLambda(
    @JvmField val enabled: Boolean,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val layer = arg as GraphicsLayerScope
                // Enabled turns the layer 135 degrees; disabled leaves it at 0.
                layer.rotationZ = if (enabled) 135f else 0f
            }
            1 -> {
                val semantics = arg as SemanticsPropertyReceiver
                semantics.selected = enabled
            }
            2 -> {
                val value = arg as Int
                // Kind 2 negates when disabled and kind 3 when enabled: for arg 8 and enabled
                // false, kind 2 returns -8 and kind 3 returns 8.
                return if (!enabled) -value else value
            }
            3 -> {
                val value = arg as Int
                return if (enabled) -value else value
            }
            4 -> {
                val layer = arg as GraphicsLayerScope
                // When disabled the layer is drawn at 45% opacity rather than hidden.
                layer.alpha = if (enabled) 1f else 0.45f
            }
            5 -> {
                val semantics = arg as SemanticsPropertyReceiver
                semantics.selected = enabled
            }
            6 -> {
                val semantics = arg as SemanticsPropertyReceiver
                semantics.contentDescription = "Share my location"
                // The description is fixed; only the "On" or "Off" state follows enabled.
                semantics.stateDescription = if (enabled) "On" else "Off"
            }
            7 -> {
                val semantics = arg as SemanticsPropertyReceiver
                semantics.selected = enabled
            }
            8 -> {
                val semantics = arg as SemanticsPropertyReceiver
                semantics.selected = enabled
            }
            9 -> {
                val semantics = arg as SemanticsPropertyReceiver
                semantics.contentDescription = "Home"
                semantics.selected = enabled
            }
            10 -> {
                val semantics = arg as SemanticsPropertyReceiver
                semantics.selected = enabled
                // Besides selected, kind 10 marks the node with the radio button role.
                semantics.role = Role.RadioButton
            }
            else -> {
                val semantics = arg as SemanticsPropertyReceiver
                semantics.contentDescription = "Read replies aloud"
                semantics.stateDescription = if (enabled) "On" else "Off"
            }
        }
        return Unit
    }
}
