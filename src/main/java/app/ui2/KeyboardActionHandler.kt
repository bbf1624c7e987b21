/*
 * Adapts submitText to a keyboard action callback: on each IME action, it forwards the captured
 * text, flags, line limit, input state and the three callbacks, and it does not use the scope.
 */
package app.ui2

import androidx.compose.foundation.text.KeyboardActionScope

class KeyboardActionHandler(
    private val text: String,
    private val readOnly: Boolean,
    private val maxLines: Int,
    private val enabled: Boolean,
    private val onSubmit: () -> Unit,
    private val inputState: InputState,
    private val onDone: (String) -> Unit,
    private val singleLine: Boolean,
    private val onValueChange: (String) -> Unit,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        submitText(text, readOnly, maxLines, enabled, onSubmit, inputState, onDone, singleLine, onValueChange)
    }
}
