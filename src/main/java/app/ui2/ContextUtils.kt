package app.ui2

import androidx.compose.ui.platform.testTag

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.Alignment
import androidx.compose.ui.semantics.Role
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** Small shared helpers of the chat screens, called by their composable lambdas. */
object ContextUtils {
    /** Sets a boolean flag state to [value]. */
    @JvmStatic
    fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * [text] in one of the theme's text styles: 0 the body style, 1 the title style, any other
     * value the label style.
     */
    @JvmStatic
    @Composable
    fun styledText(text: String, modifier: Modifier = Modifier, style: Int = 0) {
        val typography = MaterialTheme.typography
        val textStyle = when (style) {
            0 -> typography.bodyMedium
            1 -> typography.titleMedium
            else -> typography.labelMedium
        }
        Text(text = text, modifier = modifier, style = textStyle)
    }

    /** Shows [content] inside [padding]. */
    @JvmStatic
    @Composable
    fun renderPaddedContent(padding: PaddingValues, content: @Composable () -> Unit) {
        Box(Modifier.padding(padding)) {
            content()
        }
    }

    /** [icon] as a settings or form field's decorative icon: 20 dp, in the theme's icon tint. */
    @JvmStatic
    @Composable
    fun SettingsIcon(icon: ImageVector) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = AgentUiKt.getIconTint(currentComposer))
    }

    /** A row of a settings section: [label], tapping runs [action]. */
    @JvmStatic
    @Composable
    fun renderSectionItem(viewModel: app.core.MainViewModel, state: app.core.AppState, label: String, action: () -> Unit) {
        androidx.compose.foundation.layout.Row(
            Modifier.fillMaxWidth()
                .heightIn(min = 48.dp)
                .clickable(role = Role.Button, onClick = action)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(label, color = contentColor(), style = MaterialTheme.typography.bodyLarge)
        }
    }

    /**
     * A settings row showing [title] and its current [value], tagged [tag]; a tap runs [onClick]
     * when it is given and the row is [enabled]. [emphasized] shows the value in the accent color.
     */
    @JvmStatic
    @Composable
    fun ValueRow(title: String, value: String, tag: String, enabled: Boolean, emphasized: Boolean, onClick: (() -> Any?)?) {
        androidx.compose.foundation.layout.Row(
            Modifier.fillMaxWidth()
                .heightIn(min = 48.dp)
                .then(if (onClick != null) Modifier.clickable(enabled = enabled, role = Role.Button) { onClick() } else Modifier)
                .testTag(tag)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title, Modifier.weight(1f), color = contentColor(), style = MaterialTheme.typography.bodyLarge)
            Text(
                value,
                color = if (emphasized) LocalAppColors.current.accent else mutedTextColor(),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }

    /** The language & region page's section (J53): the time zone and its picker. */
    @JvmStatic
    @Composable
    fun LanguageSection(viewModel: app.core.MainViewModel, state: app.core.AppState) {
        languageSection(viewModel, state)
    }

    /** The Activity that [context] is or wraps (through ContextWrappers), or null when there is none. */
    @JvmStatic
    fun findActivity(context: android.content.Context): android.app.Activity? {
        var current: android.content.Context? = context
        while (current is android.content.ContextWrapper) {
            if (current is android.app.Activity) return current
            current = current.baseContext
        }
        return null
    }

    /**
     * The Rewind audio segments on one timeline (SyncTask's load job): each part keeps its
     * segment's wall-clock start/end (epoch ms) and how much audio plays before it. A segment whose
     * times can't be read is left out.
     */
    fun toPlaylist(segments: List<app.model2.AudioItem>): TimelineIndex {
        var before = 0L
        val parts = segments.mapNotNull { item ->
            val start = app.model2.InstantFormats.parseInstant(item.startedAt)?.toEpochMilli() ?: return@mapNotNull null
            val end = app.model2.InstantFormats.parseInstant(item.endedAt)?.toEpochMilli() ?: return@mapNotNull null
            RewindAudioPart(item.segmentId, item.audio, start, maxOf(start, end), before).also { before += it.end - it.start }
        }
        return TimelineIndex(parts)
    }
}
