package input

import androidx.compose.runtime.MutableState

/**
 * A text field's change handler whose body [kind] picks. Kind 18 is the custom instructions
 * editor's: the typed text becomes the draft, marks it edited and hides the "Saved" marker.
 */
class TextChangeHandler(
    private val draft: MutableState<Any?>,
    private val edited: MutableState<Any?>,
    private val saved: MutableState<Any?>,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(text: String) {
        when (kind) {
            18 -> {
                draft.value = text
                edited.value = true
                saved.value = false
            }
            else -> throw IllegalArgumentException("TextChangeHandler kind $kind")
        }
    }
}
