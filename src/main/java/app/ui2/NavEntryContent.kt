package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.core.AppState
import app.core.MainViewModel

/** Composable content for the nav entry destination. */
class NavEntryContent(
    val viewModel: MainViewModel,
    val item: () -> Unit,
    val state: AppState,
    val onSelect: (Any?) -> Unit,
    val value: () -> Any?,
) {

    @Composable
    fun Content(entry: NavBackStackEntry) {
        val viewModel = viewModel
        // The `ExecutionProvider` is obtained under the key "echoTimeline", scoped to `entry`, and
        // built from the view model.
        viewModel(entry, "echoTimeline") { ExecutionProvider(viewModel) }

        Column {
            Headers.PageHeader("Original recordings", item, null, null)
            AppSettings.TimelineContent(viewModel, state, onSelect, value)
        }
    }
}
