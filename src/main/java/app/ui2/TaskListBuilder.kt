/*
 * Fills a lazy list for the task screen: a navigation entry first, then status entries chosen from
 * appState, then one entry per visible item. Status entries are decided in this order: loading,
 * the tasks error, the pending task, then either the empty or the no-matches state.
 */
package app.ui2

import app.common.IndexKey
import app.core.AppState
import app.core.AppViewModel
import app.model2.Metric

class TaskListBuilder(
    val appState: AppState,
    val visibleTasks: List<Any?>,
    val visibleItems: List<Any?>,
    val showHeader: Boolean,
    val title: String,
    val sheetState: i2.l_2,
    val onBack: (Any?) -> Unit,
    val header: Metric,
    val query: p1.t0_2<Any?>,
    val listState: p1.r2_2<Any?>,
    val onRetry: () -> Unit,
    val draft: p1.t0_2<Any?>,
    val searchText: p1.t0_2<String>,
    val flagState: p1.t0_2<Any?>,
    val appModel: AppViewModel,
    val onSelect: (Any?) -> Unit
) : (r0.f_2) -> Unit {
	override fun invoke(scope: r0.f_2) {
		val navigation = SubtypeLambda(
			showHeader,
			title,
			appState,
			sheetState,
			onBack,
			header,
			query,
			listState,
			onRetry,
			draft,
			searchText,
			flagState
		)
		r0.f_2.r(scope, "navigation", x1.d_2(navigation, true, 1426066652), 2)
		val errors = appState.errors
		// Loading and the error entry exclude each other, since both depend on errors["tasks"].
		if (!appState.loaded && errors["tasks"] == null) {
			r0.f_2.r(scope, null, CommonGroup.loading, 3)
		}
		val tasksError = errors["tasks"]
		val appModel = this.appModel
		if (tasksError != null) {
			val errorRow = CarouselScreenLambda(appState, appModel, 2)
			r0.f_2.r(scope, null, x1.d_2(errorRow, true, -1165798610), 3)
		}
		val pendingTask = appState.pendingTask
		if (pendingTask != null) {
			val pendingRow = PendingTaskRow(pendingTask, appModel, sheetState, onBack, appState, 1)
			r0.f_2.r(scope, null, x1.d_2(pendingRow, true, -1414379588), 3)
		}
		val items = visibleItems
		if (appState.loaded && visibleTasks.isEmpty() && errors["tasks"] == null) {
			r0.f_2.r(scope, null, CommonGroup.empty, 3)
		} else if (items.isEmpty() && !searchText.value.isBlank()) {
			r0.f_2.r(scope, null, CommonGroup.noMatches, 3)
		}
		// key and content type are looked up per index in the visible items
		val key = KeySelector(24)
		val count = items.size
		// Keys and content types are read per index from the same items list whose size is count.
		val keys = IndexKey(8, key, items)
		val contentTypes = IndexContentType(items, 3)
		val row = TaskRowContent(items, appState, onSelect, 0)
		scope.s(count, keys, contentTypes, x1.d_2(row, true, 802480018))
	}
}
