/*
 * Handles a range pick by launching one coroutine in the given scope. Picking the chosen option
 * while another option is current starts a photo import in Replace mode. Every other pick,
 * including picking chosen again, runs FetchSettingsCoroutine with that range.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import app.picker.PickerLauncher
import app.range.RangeOption
import app.range.RangeSelector
import app.range.RangeSettings
import app.range.RangeStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RangeSelectionHandler(val options: RangeSettings, val scope: CoroutineScope, val context: Context, val launcher: PickerLauncher, val presetState: MutableState<*>, val chosenState: MutableState<*>, val selector: RangeSelector, val rangeState: RangeStore, val optionState: MutableState<*>, val flagState: MutableState<*>) : (RangeOption) -> Unit {
    override fun invoke(range: RangeOption) {
        when {
            // The import receives the launcher and every state holder, while the settings path
            // needs only the selector, options and range.
            range == RangeOption.chosen && options.current != RangeOption.chosen -> scope.launch { PhotoImportCoroutine(context, ImportMode.Replace, launcher, presetState, chosenState, selector, rangeState, optionState, flagState) }
            else -> scope.launch { FetchSettingsCoroutine(selector, options, range) }
        }
    }
}
