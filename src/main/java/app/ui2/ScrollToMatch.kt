/*
 * Scrolls a lazy list once to the paragraph span that matches a target id and marks that span's
 * key as selected.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ScrollToMatch(
    val targetId: Long?,
    val items: List<RewindParagraphSpan>,
    val selectedKey: MutableState<String?>,
    val indexByKey: Map<String, Int>,
    val pendingScroll: MutableState<Boolean>,
    val listState: LazyListState,
    val offset: Int,
    val extraOffset: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val targetId = targetId
        if (targetId == null) return
        // pendingScroll acts as a latch: it is set below and never cleared here, so later calls do
        // nothing.
        if (pendingScroll.value) return
        if (items.isEmpty()) return
        // An id with no match falls back to the first span.
        val index = ChatFormatter.indexForId(targetId, items) ?: 0
        val item = items[index]
        pendingScroll.value = true
        selectedKey.value = item.id
        // A key missing from the index leaves the selection set but skips the scroll.
        val targetIndex = indexByKey[item.id] ?: return
        // offset shifts the span's index into a list position, and the negated extraOffset is
        // passed as the scroll offset.
        listState.scrollToItem(offset + targetIndex, -extraOffset)
    }
}
