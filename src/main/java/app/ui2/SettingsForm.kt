package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

// The rows of the settings forms (language and region, appearance, permissions, debug).

/** A setting that shows its current [value] under [label]; a tap runs [onClick] while [enabled]. */
@Composable
fun valueField(label: String, value: String, tag: String, enabled: Boolean, onClick: () -> Any?) {
    Column(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .clickable(enabled = enabled) { onClick() }
            .testTag(tag)
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Text(label, style = MaterialTheme.typography.bodyLarge)
        Text(value, style = MaterialTheme.typography.bodySmall, color = mutedTextColor())
    }
}

/** A setting with its [icon], [label] and current [value]; a tap runs [onClick]. */
@Composable
fun field(label: String, value: String, icon: ImageVector, tag: String, onClick: () -> Any?) {
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .clickable { onClick() }
            .testTag(tag)
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(20.dp), iconTint())
        Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        Text(value, style = MaterialTheme.typography.bodySmall, color = mutedTextColor())
    }
}

/** An on/off setting: [label] with a switch that reports the new state to [onCheckedChange]. */
@Composable
fun toggle(label: String, checked: Boolean, tag: String, onCheckedChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().heightIn(min = 48.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        Switch(checked, onCheckedChange, Modifier.testTag(tag))
    }
}

/** The thin line between the rows of a form. */
@Composable
fun divider() {
    HorizontalDivider(thickness = 0.5.dp, color = borderColor())
}

/** "Saving…" with a spinner while [visible], i.e. while the form's change is being saved. */
@Composable
fun Notice(visible: Boolean) {
    if (!visible) return
    Row(
        Modifier.padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        LoadingSpinner(Modifier.size(14.dp))
        Text("Saving…", style = MaterialTheme.typography.labelMedium, color = mutedTextColor())
    }
}

/** The message of a failed save under the form's row; nothing when [message] is null. */
@Composable
fun Caption(message: String?) {
    ErrorText(message)
}

/** A small spinner while [visible], e.g. on a settings button whose list is still loading. */
@Composable
fun LoadingIndicator(visible: Boolean) {
    if (visible) LoadingSpinner(Modifier.size(18.dp))
}
