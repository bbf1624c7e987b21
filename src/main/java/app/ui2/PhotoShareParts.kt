package app.ui2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.model2.ChatTab

/** The text styles of the family-photos card: its heading line, its notes and its section labels. */
data class TextStyles(val body: TextStyle, val small: TextStyle, val label: TextStyle)

val LocalTextStyles = staticCompositionLocalOf {
    TextStyles(
        body = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium),
        small = TextStyle(fontSize = 13.sp),
        label = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.SemiBold),
    )
}

/** The menu label of a share choice (ScreenContent kind 8's wording for the automatic ones). */
fun shareChoiceLabel(choice: ChatTab): String = when (choice) {
    ChatTab.Chosen -> "Only photos I choose"
    ChatTab.Off -> "Don't share"
    ChatTab.Year -> "Share the last year"
    ChatTab.All -> "Share all photos"
    else -> "Share the last 3 months"
}

/**
 * Which photos to share: one row per choice (tagged `family.photos.choice.<mode>`). [sharedLabel]
 * stands under the chosen row; [onPick], when given, adds a "Pick more" action there.
 */
@Composable
fun ShareChoiceMenu(
    choice: ChatTab,
    enabled: Boolean,
    onChoice: (ChatTab) -> Unit,
    sharedLabel: String?,
    onPick: (() -> Unit)?,
    groupName: String? = null,
) {
    for (option in listOf(ChatTab.Recent, ChatTab.Year, ChatTab.All, ChatTab.Chosen)) {
        Row(
            Modifier.fillMaxWidth()
                .selectable(option == choice, enabled = enabled, role = Role.RadioButton) { onChoice(option) }
                .testTag("family.photos.choice." + option.wireName),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RadioButton(selected = option == choice, onClick = null, enabled = enabled)
            Text(shareChoiceLabel(option), color = primaryTextColor(), style = LocalTextStyles.current.small)
        }
    }
    if (sharedLabel != null || onPick != null) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            sharedLabel?.let { Text(it, Modifier.weight(1f), color = mutedTextColor(), style = LocalTextStyles.current.small) }
            if (onPick != null) {
                TextButton(onClick = onPick, enabled = enabled, modifier = Modifier.testTag("family.photos.pick")) {
                    Text(if (groupName != null) "Pick more for $groupName" else "Pick photos")
                }
            }
        }
    }
}

/** What sharing sends before it starts: every photo of the choice, or only the picked ones. */
@Composable
fun PreSendNote(groupName: String, chosen: Boolean) {
    Text(
        if (chosen) "Only the photos you pick are shared with $groupName. You can add more later."
        else "Your photos of that time, and the new ones you take, are shared with $groupName on Wi-Fi.",
        color = mutedTextColor(),
        style = LocalTextStyles.current.small,
    )
}

/** A warning line in the error color. */
@Composable
fun WarningRow(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, color = LocalAppColors.current.error, style = LocalTextStyles.current.small)
}
