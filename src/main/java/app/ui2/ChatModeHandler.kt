/*
 * Adapts a two-argument callback of a focus action and a selected flag into a call to
 * ChatFormatter.handleModeChange, supplying the services and mutable UI flags captured when the
 * object is built.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import app.data.FocusAction
import app.rewind.SessionHandle
import app.voice.VoiceInputSession
import androidx.compose.ui.focus.FocusManager
import app.launcher.ActivityLauncher
import app.background.BackgroundTaskRunner

class ChatModeHandler(
    val repository: VoiceInputSession,
    val settings: FocusManager,
    val chatStore: BackgroundTaskRunner,
    val appContext: Context,
    val viewModel: ActivityLauncher,
    val sessionState: SessionHandle,
    val manualReset: MutableState<Boolean>,
    val sendWithFiles: MutableState<Boolean>,
    val showAtMenu: MutableState<Boolean>,
    val scope: MutableState<Boolean>,
    val appState: MutableState<InputState>,
    val extraState: MutableState<Boolean>
) : (FocusAction, Boolean) -> Any? {
    override fun invoke(mode: FocusAction, selected: Boolean): Any? {
        // The captured values go first, in constructor order, then mode and selected; whatever
        // handleModeChange returns is passed back unchanged.
        return ChatFormatter.handleModeChange(repository, settings, chatStore, appContext, viewModel, sessionState, manualReset, sendWithFiles, showAtMenu, scope, appState, extraState, mode, selected)
    }
}
