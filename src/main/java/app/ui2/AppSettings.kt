package app.ui2

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import ai.impo.ui.GeneratedSurfaceView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import app.model2.GeneratedUI
import app.model2.Markdown
import app.model2.Widget
import app.model2.WidgetBlockParser

/** Shared dialogs of the settings and chat screens. */
object AppSettings {
    /**
     * Asks to confirm [message] under [title]. The confirm button runs [onConfirm]; Cancel, the back
     * button and a tap outside run [onDismiss].
     */
    @JvmStatic
    @Composable
    fun ConfirmationDialog(
        title: String,
        message: String,
        onConfirm: () -> Unit,
        confirmText: String = "Confirm",
        onDismiss: () -> Unit,
    ) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText) } },
            dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
            title = { Text(title) },
            text = { Text(message) },
        )
    }

    /** A spinner that reads out [label] to accessibility services, e.g. "Loading tasks…". */
    @JvmStatic
    @Composable
    fun LoadingLabel(modifier: Modifier, label: String) {
        CircularProgressIndicator(modifier.semantics { contentDescription = label }, strokeWidth = 2.dp)
    }

    /**
     * One generated UI card inline: [card]'s AGenUI surface (ai.impo.ui.GeneratedSurfaceView), in the
     * palette's light or dark mode. While the screen is in the foreground and [canSend] holds, the
     * card's actions reach [onSend] as chat messages; otherwise they are dropped.
     */
    @JvmStatic
    @Composable
    fun GeneratedUiView(card: GeneratedUI, canSend: Boolean, onSend: (String) -> Unit, modifier: Modifier) {
        val dark = LocalAppColors.current.background.luminance() < 0.5f
        val active = LocalForeground.current
        val send = rememberUpdatedState(onSend)
        AndroidView(
            factory = { context -> GeneratedSurfaceView(context, card) },
            modifier = modifier.fillMaxWidth().testTag("generated.${card.surfaceId}"),
            onRelease = { it.dispose() },
            update = Request(dark, canSend, active) { send.value(it) },
        )
    }

    /**
     * A message's text as its blocks (WidgetBlockParser): Markdown blocks through [text], each
     * impo-widget block as a [GeneratedUiView] card whose actions go to [onSend].
     */
    @JvmStatic
    @Composable
    fun MessageBlocks(message: String, canSend: Boolean, onSend: (String) -> Unit, text: @Composable (String) -> Unit) {
        val blocks = remember(message) { WidgetBlockParser.parseBlocks(message) }
        Column {
            for (block in blocks) {
                when (block) {
                    is Markdown -> text(block.text)
                    is Widget -> key(block.widget.surfaceId) { GeneratedUiView(block.widget, canSend, onSend, Modifier) }
                }
            }
        }
    }

    /** The recordings page's list of Rewinds (J30); a row opens its `echo/{id}` through onSelect. */
    @Composable
    fun TimelineContent(viewModel: app.core.MainViewModel, state: app.core.AppState, onSelect: (Any?) -> Unit, value: () -> Any?) {
        RecordingsTimeline(onSelect)
    }
}
