package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import app.core.MainViewModel

/** The custom instructions field's semantics (kind 0): it reads as "Custom instructions". */
class TextFieldSemantics(private val kind: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "Custom instructions"
    }
}

/**
 * The custom instructions field's decoration (kind 6): the field itself, with a muted hint in
 * [style] over it while the [draft] is empty.
 */
class TextFieldDecoration(private val kind: Int, private val style: TextStyle, private val draft: MutableState<Any?>) {
    @Composable
    fun invoke(inner: @Composable () -> Unit) {
        Box {
            if ((draft.value as String).isEmpty()) {
                Text("How should replies be written?", style = style, color = mutedTextColor())
            }
            inner()
        }
    }
}

/**
 * The custom instructions' Save (kind 2): saves [instructions] as the profile's; once saved the
 * draft shows them, follows the stored value again and the "Saved" marker shows.
 */
class SaveClickAction(
    private val viewModel: MainViewModel,
    private val instructions: String,
    private val draft: MutableState<Any?>,
    private val edited: MutableState<Any?>,
    private val saved: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.saveSession(viewModel.state.value.settings.copy(customInstructions = instructions)) {
            draft.value = instructions
            edited.value = false
            saved.value = true
        }
    }
}

/** The custom instructions' Clear (kind 0): empties the draft, which then counts as edited. */
class ClearClickAction(
    private val draft: MutableState<Any?>,
    private val edited: MutableState<Any?>,
    private val saved: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        draft.value = ""
        edited.value = true
        saved.value = false
    }
}
