/*
 * Fills a Box with the notes LazyColumn, tagged "echo.notes" for tests. The column's items come
 * from a PhotoListBuilder that receives every constructor value. The instance itself is the
 * BoxScope content lambda, so callers pass it where that composable is expected.
 */
package app.ui2

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.data.ScreenController
import app.data.ScreenState

class NotesRefreshContent(
    val isExpanded: Boolean,
    val isRefreshing: Boolean,
    val onRefreshStart: () -> Unit,
    val onRefreshEnd: () -> Unit,
    val listState: MutableState<*>,
    val onLoad: (String) -> Unit,
    val hasMore: Boolean,
    val pager: ScreenState,
    val items: ArrayList<Any?>,
    val itemList: List<Any?>,
    scrollState: MutableState<*>,
    val listHost: ScreenController,
) : @Composable BoxScope.() -> Unit {
    /**
     * Held as read-only State and handed on to the builder.
     */
    val scrollState: State<*> = scrollState

    @Composable
    override fun invoke(scope: BoxScope) {
        // Padding is 12 dp at the top and 24 dp at the bottom, with HorizontalPadding on both
        // sides.
        LazyColumn(
            modifier = Modifier.listFrame().fillMaxSize().testTag("echo.notes"),
            contentPadding = PaddingValues(HorizontalPadding, 12.dp, HorizontalPadding, 24.dp),
            content = PhotoListBuilder(isRefreshing, hasMore, pager, items, itemList, isExpanded, onRefreshStart, onRefreshEnd, listState, onLoad, scrollState, listHost),
        )
    }
}
