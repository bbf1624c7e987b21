/*
 * Builds the rows of a route screen's lazy list. The order is a chrome row, a models section for
 * the "Power" plan, an episode picker, and then a capabilities section. The instance itself is the
 * LazyListScope content lambda, and it reads selectedState and loadingState values while building
 * the list.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.model2.ModelCatalog
import app.data.ScreenController
import app.data.ScreenState
import app.data.ScreenStatus

class ListContentBuilder(
    val state: ScreenState,
    val modelCatalog: ModelCatalog?,
    val enabled: Boolean,
    val onSelect: ScreenController,
    val onAction: (String) -> Unit,
    val selectedState: MutableState<ScreenStatus>,
    val query: String,
    loadingState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    /**
     * Stored as read-only State, so nothing here or in InputRowContent can write the loading flag
     * through this property.
     */
    val loadingState: State<Boolean> = loadingState

    override fun invoke(scope: LazyListScope) {
        scope.item {
            LocalRouteChrome(state, enabled, onSelect, onAction)
        }
        if (state.plan.name == "Power") {
            scope.item { PowerModelsHeader() }
            // The spinner row appears only while the selection is busy and no catalog has arrived
            // yet.
            if (selectedState.value.busy && modelCatalog == null) scope.item { CatalogLoadingRow() }
            // A loaded but empty power list shows the error row. A null catalog adds no model rows
            // because the next line falls back to emptyList.
            modelCatalog?.let { catalog -> if (catalog.power.isEmpty()) scope.item { ErrorMessageContent(onSelect) } }
            scope.items(modelCatalog?.power ?: emptyList(), key = { it.id }) { model ->
                InputRowContent(model, query, enabled, modelCatalog, loadingState, state, onAction, onSelect)
            }
        }
        scope.item {
            EpisodePickerContent(state, enabled, onSelect, selectedState)
        }
        // The capabilities section needs loadingState to be true and a catalog to be present, so
        // nothing follows the picker otherwise.
        if (!loadingState.value || modelCatalog == null) return
        val catalog = modelCatalog.capabilities
        // Non-admin catalogs and empty capability lists skip the header, the rows and the footer.
        if (!modelCatalog.admin || catalog.isEmpty()) return
        scope.item { CapabilitiesHeader() }
        scope.items(catalog, key = { it.id }) { capability ->
            InputRowContent(capability, state, query, enabled, modelCatalog, loadingState, onAction, onSelect)
        }
        // The footer is added only when notice() returns non-null.
        if (state.notice() != null) scope.item { CapabilitiesFooter() }
    }
}
