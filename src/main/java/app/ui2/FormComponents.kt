package app.ui2

import androidx.compose.foundation.layout.height
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag

/** Form building blocks shared by the settings and chat forms. */
object FormComponents {
    /**
     * A selectable chip labelled [label], followed by [count] when it is above zero. [color] tints
     * the label of a selected chip; unspecified keeps the theme's color.
     */
    @JvmStatic
    @JvmName("chip")
    @Composable
    fun chip(
        label: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        color: Color = Color.Unspecified,
        selected: Boolean = false,
        count: Int = 0,
    ) {
        FilterChip(
            selected = selected,
            onClick = onClick,
            label = { Text(if (count > 0) "$label $count" else label) },
            modifier = modifier,
            enabled = enabled,
            colors = if (color == Color.Unspecified) FilterChipDefaults.filterChipColors()
            else FilterChipDefaults.filterChipColors(selectedLabelColor = color),
        )
    }

    /**
     * A form action labelled [label]. A filled button when [filled], otherwise a text button;
     * [color] tints the label (unspecified keeps the theme's color).
     */
    @JvmStatic
    @JvmName("button")
    @Composable
    fun button(
        label: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        color: Color = Color.Unspecified,
        filled: Boolean = false,
    ) {
        if (filled) {
            Button(
                onClick = onClick,
                modifier = modifier,
                enabled = enabled,
                colors = if (color == Color.Unspecified) ButtonDefaults.buttonColors()
                else ButtonDefaults.buttonColors(contentColor = color),
            ) { Text(label) }
        } else {
            TextButton(
                onClick = onClick,
                modifier = modifier,
                enabled = enabled,
                colors = if (color == Color.Unspecified) ButtonDefaults.textButtonColors()
                else ButtonDefaults.textButtonColors(contentColor = color),
            ) { Text(label) }
        }
    }

    /** The heading above a section of a list, e.g. "Working on". */
    @JvmStatic
    @Composable
    fun SectionTitle(title: String) {
        Text(title, style = MaterialTheme.typography.titleMedium)
    }

    /** The same settings row as [ChatFormatter.iconOption], under the name this form's callers use. */
    @JvmStatic
    @Composable
    fun iconField(
        title: String,
        subtitle: String?,
        icon: androidx.compose.ui.graphics.vector.ImageVector,
        value: String? = null,
        enabled: Boolean = true,
        onClick: () -> Unit = {},
    ) = ChatFormatter.iconOption(title, subtitle, icon, value, enabled, onClick)

    /** A settings row with a switch: [title], tagged [tag]; the switch shows [checked] and is off-limits unless [enabled]. */
    @JvmStatic
    @Composable
    fun SwitchRow(title: String, checked: Boolean, tag: String, enabled: Boolean, onCheckedChange: (Boolean) -> Unit) {
        Row(
            Modifier.fillMaxWidth().heightIn(min = 48.dp).padding(horizontal = 16.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
            androidx.compose.material3.Switch(checked, onCheckedChange, Modifier.testTag(tag), enabled = enabled)
        }
    }

    /** The gap between two rows of a settings section. [flags] are the caller's composer flags. */
    @JvmStatic
    @Composable
    fun RowSpacer(flags: Int) {
        androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
    }

    /** A small muted progress line ("Saving…") under a settings row; [flags] and [defaults] are the caller's composer flags. */
    @JvmStatic
    @Composable
    fun ProgressLabel(flags: Int, defaults: Int, modifier: Modifier?, text: String) {
        Text(text, (modifier ?: Modifier).padding(horizontal = 16.dp), color = mutedTextColor(), style = MaterialTheme.typography.bodySmall)
    }

    /** A form's paragraph of muted text; [flags] and [defaults] are the caller's composer flags. */
    @JvmStatic
    @Composable
    fun formText(flags: Int, defaults: Int, modifier: Modifier?, text: String) {
        Text(text, modifier ?: Modifier, color = mutedTextColor(), style = MaterialTheme.typography.bodyMedium)
    }

    /** The gap between two parts of a form; [flags] are the caller's composer flags. */
    @JvmStatic
    @Composable
    fun formSpacer(flags: Int) {
        androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
    }

    /** A form's full-width button labelled [label]. */
    @JvmStatic
    @Composable
    fun formButton(label: String, onClick: () -> Unit, modifier: Modifier?, enabled: Boolean) {
        Button(onClick, (modifier ?: Modifier).fillMaxWidth(), enabled = enabled) { Text(label) }
    }

    /** The subtitle of a screen shown inside a group: the group's name, or none in the personal space. */
    @JvmStatic
    fun groupSubtitle(groupName: String?): String? = groupName

    /**
     * A confirmation page: [icon], [title], [body], any [error], then [confirmText] (running
     * [onConfirm]; off while [busy]) and Cancel ([onCancel]). [tag] names the confirm button.
     */
    @JvmStatic
    @Composable
    fun ConfirmScreen(
        icon: androidx.compose.ui.graphics.vector.ImageVector, title: String, body: String, confirmText: String,
        busy: Boolean, onConfirm: () -> Unit, onCancel: () -> Unit, tag: String, error: String?,
    ) {
        androidx.compose.foundation.layout.Column(verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(16.dp)) {
            androidx.compose.material3.Icon(icon, null, Modifier.size(40.dp), tint = ChatTypography.iconTint())
            Text(title, style = MaterialTheme.typography.titleLarge, color = ChatTypography.textColor())
            Text(body, style = MaterialTheme.typography.bodyMedium, color = ChatTypography.mutedTextColor())
            ChatTypography.ErrorMessage(error)
            Button(onConfirm, Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag(tag), enabled = !busy,
                colors = ButtonDefaults.buttonColors(containerColor = ChatTypography.LocalColors.current.destructive)) {
                Text(confirmText)
            }
            TextButton(onCancel, Modifier.fillMaxWidth().heightIn(min = 48.dp), enabled = !busy) { Text("Cancel") }
        }
    }

    /** A text field with [label] above the typed text, [supportingText] under it. */
    @JvmStatic
    @Composable
    fun LabeledTextField(
        label: String, value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier,
        enabled: Boolean = true, isError: Boolean = false, supportingText: String? = null,
    ) {
        androidx.compose.material3.OutlinedTextField(
            value, onValueChange, modifier.fillMaxWidth(), enabled = enabled, isError = isError, singleLine = true,
            label = { Text(label) },
            supportingText = supportingText?.let { { Text(it) } },
        )
    }

    /** The system page of this app's details (permissions, notifications, storage). */
    fun settingsIntent(context: android.content.Context): android.content.Intent =
        android.content.Intent(
            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            android.net.Uri.fromParts("package", context.packageName, null),
        )

    /**
     * Opens a system settings page ([intent]) from a settings row or banner (SystemActionRunner
     * kinds 3-5). What the user changes there is read back by the screen that owns [state] when it
     * resumes; a page this phone lacks falls back to the app's details page.
     */
    fun openSettings(context: android.content.Context, state: androidx.compose.runtime.MutableState<Any?>, intent: android.content.Intent) {
        val start = { i: android.content.Intent ->
            if (context !is android.app.Activity) i.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(i)
        }
        try {
            start(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            start(settingsIntent(context))
        }
    }
}

