/*
 * Copies an incoming string into nameState only while the current account's storage key equals
 * expectedName. A value arriving when another account, or no account, is active is ignored.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.core.AppState
import app.core.MainViewModel

class SessionNameUpdater : (String) -> Unit {

    val expectedName: String
    val mode: Int
    val nameState: MutableState<String>
    val viewModel: MainViewModel


    constructor(viewModel: MainViewModel, expectedName: String, nameState: MutableState<String>, mode: Int) {
        this.mode = mode
        this.viewModel = viewModel
        this.expectedName = expectedName
        this.nameState = nameState
    }


    override fun invoke(path: String) {
        if (mode != 0) {
            // With no account the key is null, which never equals the non-null expectedName, so
            // nothing is written.
            if ((viewModel.state.value as AppState).account?.storageKey() == expectedName) {
                nameState.value = path
            }
            return
        }
        if ((viewModel.state.value as AppState).account?.storageKey() == expectedName) {
            nameState.value = path
        }
    }
}
