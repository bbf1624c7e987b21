/*
 * Toggles isSending. When it is set, it is cleared and counter may be bumped; otherwise focus is
 * cleared, the keyboard is hidden if a controller exists, isVisible becomes false and isSending
 * becomes true.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class KeyboardToggleAction(
    val isEnabled: Boolean,
    val isLocal: Boolean,
    val draft: String,
    val sheetState: FocusManager,
    val onDone: SoftwareKeyboardController?,
    val isSending: MutableState<Boolean>,
    val canSend: State<Boolean?>,
    val counter: MutableIntState,
    val isVisible: MutableState<Boolean>
) : () -> Unit {
	override fun invoke() {
		if (isSending.value) {
			isSending.value = false
			val canSendValue = canSend.value
			val restoredDraft = isEnabled && !isLocal
			val emptyDraft = draft.length == 0
			// counter stays unchanged only when canSend is exactly true (null counts as not),
			// isEnabled is true with isLocal false, and draft is empty.
			if (canSendValue != true || !restoredDraft || !emptyDraft) {
				counter.intValue = counter.intValue + 1
			}
		} else {
			sheetState.clearFocus()
			if (onDone != null) {
				onDone.hide()
			}
			isVisible.value = false
			isSending.value = true
		}
	}
}
