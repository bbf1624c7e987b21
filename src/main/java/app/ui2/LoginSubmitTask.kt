/*
 * Bundles two suspend actions, chosen by constructor, into one coroutine body. One auto-scrolls a
 * conversation list to its end while the user sits at the bottom. The other loads a vault login
 * and fills both a detail state and an editable draft state, or reports an error. Every field is
 * reused with a different meaning per kind, so each branch casts the fields back to what its
 * constructor stored.
 */
package app.ui2

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import app.model2.ConversationState
import app.model2.DraftContent
import app.model2.PendingVoiceState
import app.model2.VaultLoginDetail
import app.core.MainViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
class LoginSubmitTask : suspend (CoroutineScope) -> Unit {
    /**
     * 0 means list auto-scroll and 1 means login load.
     */
    private val kind: Int
    private val forced: Boolean
    private val owner: Any
    private val statusState: MutableState<*>
    private val key: Any?
    private val detailState: MutableState<*>
    private val target: Any
    private val items: List<*>?

    constructor(
        viewModel: MainViewModel,
        forced: Boolean,
        errorState: MutableState<String?>,
        token: String,
        detailState: MutableState<VaultLoginDetail?>,
        pending: MutableState<DraftContent?>
    ) {
        this.kind = 1
        this.forced = forced
        this.owner = viewModel
        this.statusState = errorState
        this.key = token
        this.detailState = detailState
        this.target = pending
        this.items = null
    }

    constructor(
        forced: Boolean,
        items: List<*>,
        conversation: ConversationState,
        pendingVoice: PendingVoiceState?,
        listState: LazyListState,
        atBottom: MutableState<Boolean>,
        selection: MutableState<out Set<*>>
    ) {
        this.kind = 0
        this.forced = forced
        this.items = items
        this.owner = conversation
        this.key = pendingVoice
        this.target = listState
        this.statusState = atBottom
        this.detailState = selection
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // A true flag skips the scroll entirely.
                if (forced) return
                val conversation = owner as ConversationState
                // && binds tighter than ||, so the emptiness condition needs all three at once: no
                // items, no messages and no pending voice. Leaving the bottom or having any
                // selection also stops the scroll.
                if (!(statusState.value as Boolean) || (detailState.value as Set<*>).isNotEmpty() ||
                    items!!.isEmpty() && conversation.messages.isEmpty() && key == null
                ) return
                // Wait for the next frame before scrolling.
                withFrameNanos { }
                val listState = target as LazyListState
                // Without this guard, an empty list would ask for index -1.
                if (listState.layoutInfo.totalItemsCount == 0) return
                listState.animateScrollToItem(listState.layoutInfo.totalItemsCount - 1)
                // Bring the end of the last visible item to the end of the viewport.
                val lastItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                if (lastItem != null) {
                    // Example: offset 900 plus size 300 minus a viewport end of 1000 gives 200, so
                    // the list scrolls 200 more pixels. An item that already fits gives a negative
                    // value, which is clamped to 0.
                    val overflow = lastItem.offset + lastItem.size - listState.layoutInfo.viewportEndOffset
                    listState.animateScrollBy((if (overflow < 0) 0 else overflow).toFloat())
                }
            }
            else -> {
                val viewModel = owner as MainViewModel
                viewModel.logAction("vaultSave")
                // The action is logged even when the forced flag then stops the load.
                if (forced) return
                val errorState = statusState as MutableState<String?>
                // Clearing the old error first keeps a stale message from showing after a
                // successful reload.
                errorState.value = null
                val token = key as String
                val result = runCatching { viewModel.loadVaultLogin(token) }
                result.onSuccess { detail ->
                    (detailState as MutableState<VaultLoginDetail?>).value = detail
                    // With no websites, the draft gets a single blank URL, so it always has at
                    // least one URL entry.
                    val urls = if (detail.websites.isEmpty()) listOf("") else detail.websites
                    (target as MutableState<DraftContent?>).value =
                        DraftContent(detail.name, detail.username, detail.password, urls)
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    // runCatching also catches cancellation, so cancellation is rethrown here to
                    // let the coroutine stop. Any other failure shows its message, or the fallback
                    // text when the message is null.
                    if (error is CancellationException) throw error
                    errorState.value = error.message ?: "Couldn't load this login."
                }
            }
        }
    }
}
