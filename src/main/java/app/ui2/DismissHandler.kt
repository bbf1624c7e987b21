package app.ui2

import androidx.compose.runtime.MutableState

// Hides the dialog first, then notifies the caller.
internal class DismissHandler(
    private val onDismiss: () -> Unit,
    private val visible: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Hiding first means onDismiss sees the dialog already closed.
        visible.value = false
        onDismiss()
    }
}
