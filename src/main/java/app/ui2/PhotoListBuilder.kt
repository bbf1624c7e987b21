/*
 * Fills a LazyListScope with the rows of a photo list screen in a fixed order: a top item, two
 * selection rows while selecting, an optional header, a loading row, one block per day group, and
 * a load-more row. Each block's item count, keys, content types and content are all derived from
 * the same group list. Apart from the session fields read at invoke time, every decision comes
 * from constructor values.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.core.AppState
import app.core.MainViewModel
import app.lists.IndexedKey

class PhotoListBuilder : (LazyListScope) -> Unit {

    val isSelecting: Boolean
    val showHeader: Boolean
    val session: AppState
    val selectedItems: ArrayList<*>
    val dayGroups: List<Pair<String, List<*>>>
    val showFooter: Boolean
    val onSelect: () -> Unit
    val onClose: () -> Unit
    val selectedState: MutableState<*>
    val itemRenderer: Function1<Any?, Any?>
    val loader: p1.r2_2
    val sessionViewModel: MainViewModel

    constructor(
        isSelecting: Boolean,
        showHeader: Boolean,
        session: AppState,
        selectedItems: ArrayList<*>,
        dayGroups: List<Pair<String, List<*>>>,
        showFooter: Boolean,
        onSelect: () -> Unit,
        onClose: () -> Unit,
        selectedState: MutableState<*>,
        itemRenderer: Function1<Any?, Any?>,
        loader: p1.r2_2,
        sessionViewModel: MainViewModel
    ) {
        this.isSelecting = isSelecting
        this.showHeader = showHeader
        this.session = session
        this.selectedItems = selectedItems
        this.dayGroups = dayGroups
        this.showFooter = showFooter
        this.onSelect = onSelect
        this.onClose = onClose
        this.selectedState = selectedState
        this.itemRenderer = itemRenderer
        this.loader = loader
        this.sessionViewModel = sessionViewModel
    }


    override fun invoke(scope: LazyListScope) {
        val startButton = TopItemContent(showFooter, isSelecting, onSelect, onClose, selectedState)
        scope.item(content = startButton)
        if (isSelecting) {
            scope.item(content = PhotoListItems.selectionHint)
        }
        if (isSelecting) {
            val checkbox = SelectionItemContent(selectedState, itemRenderer)
            scope.item(content = checkbox)
        }
        if (showHeader) {
            scope.item(content = PhotoListItems.header)
        }
        // The loading row needs all three conditions. A load that runs while items are already
        // selected, or after sessions have loaded, shows no spinner.
        if (!session.echoSessionsLoaded && selectedItems.isEmpty() &&
            session.busy.contains("echoSessions")
        ) {
            scope.item(content = PhotoListItems.loading)
        }
        for ((label, items) in dayGroups) {
            // A group with an empty label gets no day header. Its items still follow directly
            // after the previous group's items.
            if (label.length > 0) {
                // The prefix keeps day header keys apart from item keys. Labels must be unique
                // across dayGroups, because LazyList requires distinct keys.
                val key = "day:$label"
                val header = DayLabelContent(label, 10)

                scope.item(key = key, content = header)
            }
            val keySelector = ItemKeySelector(11)
            val size = items.size
            // The key, content type and item content all index into this same items list. This
            // keeps them aligned with the count passed as size.
            val itemKey = IndexedKey(24, keySelector, items)
            val contentType = IndexedContentType(items, 17)
            val itemContent = PhotoItemContent(items, itemRenderer, loader, 3)
            scope.items(
                count = size,
                key = itemKey,
                contentType = contentType,
                itemContent = itemContent
            )
        }
        // A null cursor means there is no further page, so no load-more row is added.
        val nextPage = session.echoSessionCursor
        if (nextPage != null) {
            val loadMore = LoadMoreItemContent(session, sessionViewModel, 6)
            scope.item(content = loadMore)
        }
    }
}
