package app.ui2

import androidx.compose.runtime.MutableState
import app.core.RemoteStateJob

/**
 * Account actions: variant 0 clears [stateFlag] and calls [onDone] when the current account matches,
 * variant 1 starts the "record" job, others start the "vaultSave" job unless it is already running.
 */
internal class SyncAction(
    val viewModel: MainViewModel,
    val savedAccountKey: String,
    val onDone: () -> Unit,
    val stateFlag: MutableState<Any>,
    val variant: Int,
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> {
                // Acts only if the current account still has the key captured at construction.
                // Otherwise nothing changes.
                if (viewModel.store.state.value.account?.storageKey() == savedAccountKey) {
                    // Variant 0 writes an empty string to the flag, and variant 1 writes false.
                    stateFlag.value = ""
                    onDone()
                }
            }
            1 -> {
                stateFlag.value = false
                viewModel.launchJob(
                    key = "record",
                    action = RemoteStateJob(savedAccountKey, viewModel, onDone, null, 1),
                )
            }
            else -> {
                val onVaulted = ToggleAction(onDone, stateFlag, 7)
                // Skips launching while a vaultSave job is running. The record variant has no such
                // guard.
                if ("vaultSave" !in viewModel.store.state.value.runningJobs) {
                    viewModel.launchJob(
                        key = "vaultSave",
                        action = RemoteStateJob(savedAccountKey, viewModel, onVaulted, null, 3),
                    )
                }
            }
        }
    }
}
