/*
 * Item builders for two model lists. Each looks up the item by index, remembers a
 * ModelChoiceAction keyed on its inputs and hands ModelCatalogRow a string built from a list
 * prefix and the model name. The two differ in how selection and availability are decided and in
 * the mode number they pass to the action.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.core.AppState
import app.core.MainViewModel
import app.model2.AgentModelChoice
import app.model2.ModelCatalog

/**
 * A row counts as first when its name matches the first model in deviceInfo; a null deviceInfo or
 * an empty model list leaves firstName null.
 */
fun powerModelItem(
    items: List<AgentModelChoice>,
    selectedName: String,
    isAdmin: Boolean,
    deviceInfo: ModelCatalog?,
    actions: State<*>,
    state: AppState,
    onSelect: Function1<String, Unit>,
    viewModel: MainViewModel,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    val isSelected = selectedName == item.name
    val firstName = deviceInfo?.models?.firstOrNull()?.name
    val isFirst = item.name == firstName
    val onClick = remember(deviceInfo, actions, state, onSelect, viewModel, item) {
        ModelChoiceAction(item, deviceInfo, state, onSelect, viewModel, actions, 0)
    }
    ModelCatalogRow(item, isSelected, isAdmin, isFirst, "model.power." + item.name, onClick = onClick)
}

/**
 * Selection also requires the profile named Power. A row is available when isAdmin is true or an
 * account is present, and the fourth row argument is always false.
 */
fun adminModelItem(
    items: List<AgentModelChoice>,
    state: AppState,
    selectedName: String,
    isAdmin: Boolean,
    deviceInfo: ModelCatalog?,
    actions: State<*>,
    onSelect: Function1<String, Unit>,
    viewModel: MainViewModel,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    val isSelected = state.profile.name == "Power" && selectedName == item.name
    val availableOnDevice = isAdmin || state.account != null
    val onClick = remember(state, deviceInfo, actions, onSelect, viewModel, item) {
        ModelChoiceAction(item, deviceInfo, state, onSelect, viewModel, actions, 1)
    }
    ModelCatalogRow(item, isSelected, availableOnDevice, false, "model.admin." + item.name, true, onClick)
}
