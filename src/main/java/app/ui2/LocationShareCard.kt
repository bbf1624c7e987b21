/*
 * Draws a full-width settings row with a "Share my location" label and a switch. LocationShareCard
 * is the row body and passes checked, enabled and onClick straight through to LocationSwitch.show.
 * That method attaches a semantics block built from ToggleSettingLambda before drawing a Material
 * Switch.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

class LocationShareCard(
    val checked: Boolean,
    val enabled: Boolean,
    val onClick: (Boolean) -> Unit,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // The row is laid out when the mask test holds or shouldExecute lets it run; otherwise the
        // whole group is skipped.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            // Keeps the row at least 44 dp tall while letting taller content grow it.
            val modifier = Modifier.fillMaxWidth().heightIn(min = 44.dp)
            val centerVertically = Alignment.CenterVertically
            composer.emit {
                Row(modifier, verticalAlignment = centerVertically) {
                    val labelStyle = MaterialTheme.typography.bodyLarge
                    val color = contentColor()
                    // Weight 1 with fill lets the label take all the width left over, which pushes
                    // the switch to the row's end.
                    Text("Share my location", Modifier.weight(1.0f, true), color, style = labelStyle)
                    LocationSwitch.show(checked, enabled, onClick)
                }
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

/** The "Share my location" switch; it reads out as "Share my location", On or Off. */
object LocationSwitch {
    @Composable
    fun show(checked: Boolean, enabled: Boolean, onCheckedChange: (Boolean) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val semantics = ToggleSettingLambda(checked, 6) as SemanticsPropertyReceiver.() -> Unit
        Switch(checked, onCheckedChange, Modifier.semantics(properties = semantics), enabled = enabled)
    }
}
