/*
 * Logs a save event, then, unless the key is "new", hands the view model, the key and eleven
 * mutable states to ChatFormatter.applyState in one call.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.core.MainViewModel

/**
 * Holds one key and the states it forwards; this class itself never reads or writes their values.
 */
class SaveStateAction(
    private val viewModel: MainViewModel,
    private val key: String,
    private val nameState: MutableState<String>,
    private val sizeState: MutableState<Long>,
    private val countState: MutableState<Int>,
    private val volumeState: MutableState<Float>,
    private val sourceState: MutableState<String>,
    private val flagState: MutableState<Boolean>,
    private val rateState: MutableState<Float>,
    private val positionState: MutableState<Long>,
    private val durationState: MutableState<Long>,
    private val titleState: MutableState<String>,
    private val artworkState: MutableState<String>
) {
    /**
     * Suspending, so it must be called from a coroutine.
     */
    suspend fun run() {
        // The log entry is written first, whatever the key.
        viewModel.logEvent("scheduleSave")
        // The key "new" gets only the log entry; any other key goes on.
        if (key != "new") {
            ChatFormatter.applyState(
                viewModel,
                key,
                nameState,
                sizeState,
                countState,
                volumeState,
                sourceState,
                flagState,
                rateState,
                positionState,
                durationState,
                titleState,
                artworkState
            )
        }
    }
}
