package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.core.AppState
import app.core.MainViewModel
import app.lists.ChatMessageList
import java.util.Locale

/** Rows and buttons of the chat screens that their composable lambdas (re)compose. */
object ChatFormatter {
    /**
     * An action row of a screen section: [label], tapping runs [action]. It is disabled while a
     * write of the account is running (AppState.busy not empty), so an action is not sent twice.
     */
    @JvmStatic
    @Composable
    fun renderActionItem(viewModel: MainViewModel, state: AppState, label: String, action: () -> Unit) {
        val enabled = state.busy.isEmpty()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .clickable(enabled = enabled, role = Role.Button, onClick = action)
                .testTag("action." + label.lowercase(Locale.ROOT).replace(' ', '.'))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(label, color = if (enabled) contentColor() else mutedTextColor(), style = MaterialTheme.typography.bodyLarge)
        }
    }

    /**
     * A button of the voice-input panel: an icon named [iconName], [label] and, under it, [value]
     * when not empty. It takes [weight] (0..1) of the available width and is left out when not
     * [visible]; [description] is what accessibility reads.
     */
    @JvmStatic
    @Composable
    fun renderButton(
        label: String,
        value: String,
        weight: Float,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        visible: Boolean = true,
        description: String = label,
        iconName: String = label,
        onClick: () -> Unit = {},
    ) {
        if (!visible) return
        Surface(
            onClick = onClick,
            enabled = enabled,
            modifier = modifier
                .fillMaxWidth(weight.coerceIn(0f, 1f))
                .semantics { contentDescription = description },
            shape = RoundedCornerShape(12.dp),
            color = LocalAppColors.current.button,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(ChatMessageList.placeholder(iconName, 0), contentDescription = null, modifier = Modifier.size(20.dp), tint = contentColor())
                Column {
                    Text(label, color = contentColor(), style = MaterialTheme.typography.labelLarge)
                    if (value.isNotEmpty()) {
                        Text(value, color = mutedTextColor(), style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }

    /**
     * The index of the paragraph whose span holds the moment [targetId] (ms into the recording, as
     * the transcript route's `at` gives it), or null when no paragraph holds it.
     */
    internal fun indexForId(targetId: Long, items: List<RewindParagraphSpan>): Int? =
        items.indexOfFirst { targetId >= it.start && targetId < it.end }.takeIf { it >= 0 }

    /**
     * A settings row with [icon], [title] over [subtitle] and [value] at its end; tapping runs
     * [onClick] while [enabled].
     */
    @JvmStatic
    @Composable
    fun iconOption(
        title: String,
        subtitle: String?,
        icon: androidx.compose.ui.graphics.vector.ImageVector,
        value: String? = null,
        enabled: Boolean = true,
        onClick: () -> Unit = {},
    ) {
        androidx.compose.foundation.layout.Row(
            Modifier.fillMaxWidth()
                .heightIn(min = 56.dp)
                .clickable(enabled = enabled, role = androidx.compose.ui.semantics.Role.Button, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(14.dp),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
            androidx.compose.material3.Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = ChatTypography.iconTint())
            androidx.compose.foundation.layout.Column(Modifier.weight(1f)) {
                Text(title, color = ChatTypography.textColor(), style = MaterialTheme.typography.bodyLarge)
                if (!subtitle.isNullOrEmpty()) {
                    Text(subtitle, color = ChatTypography.mutedTextColor(), style = MaterialTheme.typography.bodySmall)
                }
            }
            if (!value.isNullOrEmpty()) {
                Text(value, color = ChatTypography.mutedTextColor(), style = MaterialTheme.typography.bodyMedium)
            }
        }
    }

    /** Rewind's mark, [sizeDp] wide (a placeholder shape). */
    @JvmStatic
    @Composable
    fun RewindIcon(sizeDp: Int) {
        Icon(ChatMessageList.placeholder("rewind", 0), null, Modifier.size(sizeDp.dp))
    }
}
