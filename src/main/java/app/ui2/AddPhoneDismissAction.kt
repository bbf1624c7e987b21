/*
 * Wraps dismissAddPhone as a no-argument callback that passes along the captured visibility,
 * scope, dismiss callback, state and verifier each time it runs.
 */
package app.ui2

import androidx.compose.runtime.State
import app.core.PhoneVerifier
import kotlinx.coroutines.CoroutineScope

class AddPhoneDismissAction(
    private val visible: Boolean,
    private val scope: CoroutineScope,
    private val onDismiss: () -> Unit,
    private val state: State<*>,
    private val flow: PhoneVerifier,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        dismissAddPhone(visible, scope, onDismiss, state, flow)
    }
}
