package app.ui2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

class ComposerHolder(
    val open: () -> Unit,
    val onDismiss: ((String) -> Unit)?,
    changes: SharedFlow<*>,
    val onSend: ((Any?, Any?) -> Any?)?,
    val onCancel: ((Any?, Any?, Any?, Any?) -> Any?)?
) {
    /**
     * Exposed as a Flow, though the constructor takes a SharedFlow.
     */
    val changes: Flow<*> = changes
}
