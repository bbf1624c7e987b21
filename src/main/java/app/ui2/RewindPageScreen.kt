/*
 * Builds the setup page shown before a Rewind starts: an optional group-chat introduction, a
 * duration picker, an audio choice, a consent note for group chats, and confirm and cancel
 * buttons. The caller owns the page's changing state as MutableState holders. These are the saving
 * flag, the note text, the audio flag and the dismissal flag, and they are shared with the child
 * composables and with startRewind. Reading them here makes the page recompose when they change.
 * The confirm button passes the chosen duration, the audio key, the callbacks and these states to
 * startRewind. The cancel button only calls onCancel.
 */
package app.ui2

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.AppState
import app.lists.ChatMessageList

/**
 * The plain values are fixed when the class is built. Only the MutableState parameters can change
 * what a later composition shows.
 */
internal class RewindPageScreen(
    private val isGroupChat: Boolean,
    private val textStyle: TextStyle,
    private val settings: AppState,
    private val durationMillis: Long,
    private val rewindState: MutableState<Boolean>,
    private val onToggle: () -> Unit,
    private val isSaving: MutableState<Boolean>,
    private val echoKey: String,
    private val audioState: MutableState<Boolean>,
    private val noteText: MutableState<String>,
    private val context: Context,
    private val preferences: SharedPreferences,
    private val conversationId: String,
    private val onChoice: (id: Int) -> Unit,
    private val onResult: (id: Int, overwrite: Boolean) -> Unit,
    private val onCancel: () -> Unit,
    private val dismissedState: MutableState<Boolean>,
) {
    /**
     * FlowRow, used for the duration options, belongs to the experimental layout API and needs
     * this opt-in.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun renderRewindPage(scope: ColumnScope) {
        // Only group chats get the icon, the heading, the instructions and the tips. Other chats
        // open directly on the duration picker.
        if (isGroupChat) {
            ChatFormatter.RewindIcon(52)
            Text(
                text = "Keep the words that matter.",
                color = primaryTextColor(),
                style = MaterialTheme.typography.headlineLarge,
            )
            Text(
                text = "Tap Rewind to start, and tap again to stop. Rewind continues when you lock your phone.",
                style = MaterialTheme.typography.bodyLarge.copy(lineHeight = 26.sp),
            )
            ChatRoomLambda { RewindTips() }
        }
        Column(
            modifier = Modifier.testTag("listening.length"),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("Rewind for", color = primaryTextColor(), style = textStyle)
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The options get the current duration, the saving flag and onToggle. The page
                // itself keeps no selection, so any change must come back through the caller's
                // state.
                DurationChoices(settings, durationMillis, rewindState, onToggle, isSaving)
            }
            // The plan status is read from settings on each composition, so the text follows a
            // plan change without a new instance. An inactive plan gets the text stating the
            // one-hour limit.
            val durationText = if (settings.prefs.plan.isActive) {
                "Rewind stops by itself after this long, or earlier when you stop it."
            } else {
                "Rewind stops by itself after an hour, or earlier when you stop it. Acme Plus allows up to 8 hours."
            }
            Text(durationText, color = secondaryTextColor(), style = MaterialTheme.typography.labelMedium)
        }
        Column(
            modifier = Modifier.testTag("echo.audio-choice"),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("Audio", color = primaryTextColor(), style = textStyle)
            // The audio choice shares echoKey, the audio flag, the note text and the saving flag,
            // which is the same note text that StatusText shows below.
            ChatMessageList.OptionCard { AudioChoice(echoKey, audioState, noteText, isSaving) }
            Text(
                "Each Rewind becomes a transcript and a note. If you keep the audio, you can play it back with the transcript and jump to any line. You can change this later in Settings.",
                color = secondaryTextColor(),
                style = MaterialTheme.typography.labelMedium,
            )
        }
        // The consent note and its link appear for group chats only. Zero content padding lines
        // the link text up with the note above it.
        if (isGroupChat) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    "Before you start a Rewind of a conversation, let everyone know and get their permission.",
                    color = secondaryTextColor(),
                    style = MaterialTheme.typography.labelMedium,
                )
                TextButton(
                    onClick = { openConsentInfo(context) },
                    contentPadding = PaddingValues(0.dp),
                ) { ConsentInfoLabel() }
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Reading noteText.value here makes the status line recompose whenever the note text
            // changes.
            StatusText(noteText.value)
            // While isSaving is true, the disabled button cannot call startRewind a second time
            // during a save.
            val canSave = !isSaving.value
            val saveModifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag("echo.confirm")
            // durationMillis is the constructor value captured when the page was built, not a
            // state. A new duration reaches startRewind only through a new RewindPageScreen.
            Button(
                onClick = {
                    startRewind(
                        durationMillis,
                        echoKey,
                        settings,
                        onResult,
                        preferences,
                        conversationId,
                        onChoice,
                        isSaving,
                        noteText,
                        dismissedState,
                    )
                },
                modifier = saveModifier,
                enabled = canSave,
                shape = CircleShape,
            ) { ConfirmLabel(isSaving, isGroupChat) }
            // Cancel ignores isSaving, so it stays enabled while a save is in progress. It calls
            // onCancel directly, without going through dismissedState.
            TextButton(
                onClick = onCancel,
                modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
            ) { CancelLabel() }
        }
    }
}
