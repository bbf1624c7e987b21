package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.lists.ChatMessageList
import kotlinx.coroutines.delay

// The small pieces the call screen (CallScreen, AiConsentScreenKt.5.kt) draws with: its palette
// roles read from the app's colours, the orb, the round action buttons and their icons.

@Composable
internal fun subtleText(): Color = AgentUiKt.LocalColors.current.muted

@Composable
internal fun strongText(): Color = AgentUiKt.LocalColors.current.ink

@Composable
internal fun accent(): Color = AgentUiKt.LocalColors.current.forest

@Composable
internal fun cardSurface(): Color = AgentUiKt.LocalColors.current.card

@Composable
internal fun cardBorder(): Color = AgentUiKt.LocalColors.current.border

@Composable
internal fun raisedSurface(): Color = AgentUiKt.LocalColors.current.raisedPaper

@Composable
internal fun screenBackground(): Color = AgentUiKt.LocalColors.current.paper

/** The mute state as the call screen reads it: true while the microphone is muted. */
internal fun isMuted(state: State<Boolean>): Boolean = state.value

internal val MicIcon: ImageVector by lazy { ChatMessageList.placeholder("Mic", 0) }
internal val MicOffIcon: ImageVector by lazy { ChatMessageList.placeholder("MicOff", 1) }
internal val CallEndIcon: ImageVector by lazy { ChatMessageList.placeholder("CallEnd", 2) }

/** An error line in the error colour; [prominent] sets it in a tinted box. */
@Composable
internal fun ErrorNotice(text: String, prominent: Boolean) {
    val colors = AgentUiKt.LocalColors.current
    val modifier = if (prominent) {
        Modifier.clip(RoundedCornerShape(12.dp)).background(colors.destructive.copy(alpha = 0.08f))
    } else {
        Modifier
    }
    Box(modifier) {
        Text(text, color = colors.destructive, style = MaterialTheme.typography.bodySmall, modifier = Modifier.semantics { })
    }
}

/**
 * The call's orb: a circle whose colour follows the assistant's state (accent while it speaks,
 * muted while it connects or has ended); tapping it calls [onClick]. [level] (ProgressValueAction:
 * the agent's output level while its audio drains, otherwise the microphone's) is sampled every
 * 100 ms while the call is live and grows the orb by up to 24 dp.
 */
@Composable
internal fun CallOrb(state: AssistantState, onClick: () -> Unit, modifier: Modifier = Modifier, level: (() -> Any?)? = null) {
    var sampled by remember { mutableFloatStateOf(0f) }
    val live = state == AssistantState.SPEAKING || state == AssistantState.LISTENING
    if (level != null && live) {
        LaunchedEffect(level) {
            while (true) {
                sampled = ((level() as? Float) ?: 0f).coerceIn(0f, 1f)
                delay(100)
            }
        }
    }
    val colors = AgentUiKt.LocalColors.current
    val color = when (state) {
        AssistantState.SPEAKING, AssistantState.ACTING -> colors.forest
        AssistantState.THINKING -> colors.accentMuted
        AssistantState.LISTENING -> colors.sage
        AssistantState.CONNECTING, AssistantState.ENDED -> colors.border
    }
    val size = (if (state == AssistantState.SPEAKING) 132.dp else 120.dp) + (24 * if (live) sampled else 0f).dp
    Box(
        modifier
            .size(size)
            .clip(CircleShape)
            .background(color)
            .clickable(role = Role.Button, onClick = onClick)
            .semantics { contentDescription = "Interrupt" }
            .testTag("call.orb"),
    )
}

/** A round icon button with its label under it; [tag] is its test tag, [large] a bigger circle. */
@Composable
internal fun chatActionButton(
    label: String,
    icon: ImageVector,
    container: Color,
    content: Color,
    tag: String,
    large: Boolean = false,
    onClick: () -> Unit,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Box(
            Modifier
                .size(if (large) 72.dp else 60.dp)
                .clip(CircleShape)
                .background(container)
                .clickable(role = Role.Button, onClickLabel = label, onClick = onClick)
                .testTag(tag),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, label, tint = content)
        }
        Text(label, color = subtleText(), style = MaterialTheme.typography.labelSmall)
    }
}

/** The call screen's top bar: its title, centred, and a back button. */
@Composable
internal fun CallHeader(title: String, back: () -> Unit) {
    androidx.compose.foundation.layout.Row(
        androidx.compose.ui.Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        androidx.compose.material3.TextButton(onClick = back, modifier = Modifier.testTag("call.header.back")) { Text("Back") }
        Text(
            title,
            modifier = Modifier.weight(1f).semantics { heading() },
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
