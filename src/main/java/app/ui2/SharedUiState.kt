package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Snapshot states shared by the chat screens for the life of the process. */
object SharedUiState {
    /** The shared enabled flag that ConversationFlagTask pushes its value into; off until set. */
    @JvmField
    val enabledState: MutableState<Boolean> = mutableStateOf(false)
}
