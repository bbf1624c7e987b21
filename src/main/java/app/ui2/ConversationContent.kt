package app.ui2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.clicks.ClickLambdas
import app.model2.ConversationRows
import app.model2.ConversationState
import app.model2.PendingVoiceState
import app.slots.SlotLambdas

/**
 * Composable body for the conversation screen, kept as an object so every input is a field. It
 * lays out a column holding an optional loading placeholder, then a message-list box with
 * tap-to-dismiss handling, then an optional jump-to-latest button.
 */
class ConversationContent(
    @JvmField val modifier: Modifier,
    @JvmField val fromCache: Boolean,
    @JvmField val state: ConversationState,
    @JvmField val onRefresh: ((Any?, Any?) -> Unit)?,
    @JvmField val items: List<Any?>,
    @JvmField val onClose: () -> Unit,
    @JvmField val listState: LazyListState,
    @JvmField val onLoad: (Any?, Any?) -> Unit,
    @JvmField val config: PendingVoiceState?,
    @JvmField val onSelect: () -> Unit,
    @JvmField val title: String,
    @JvmField val labels: Map<Any?, Any?>,
    @JvmField val isExpanded: Boolean,
    @JvmField val maxLines: Int,
    showTitle: MutableState<*>,
    @JvmField val subtitle: String,
    @JvmField val label: String,
    @JvmField val isLive: Boolean,
    @JvmField val onAction: (Any?, Any?) -> Unit,
    @JvmField val colors: ImpoColors,
    @JvmField val onOpen: (Any?) -> Unit,
    @JvmField val onSecondaryAction: (Any?) -> Unit,
    @JvmField val onDismiss: (Any?, Any?) -> Unit,
    @JvmField val onShare: (Any?) -> Unit,
    @JvmField val onCopy: (Any?) -> Unit,
    @JvmField val onDelete: (Any?, Any?) -> Unit,
    @JvmField val onEdit: (Any?) -> Unit,
    @JvmField val onPin: (Any?, Any?, Any?) -> Unit,
    @JvmField val onHover: (Any?) -> Unit,
    @JvmField val spec: ConversationRows,
    @JvmField val isOwner: Boolean,
    @JvmField val tint: MutableIntState,
    @JvmField val menu: ChatText,
    @JvmField val onAttach: (Any?, Any?) -> Unit,
    @JvmField val onReply: (Any?) -> Unit,
    @JvmField val loading: MutableState<*>,
    @JvmField val expanded: MutableState<Boolean>
) : (Composer, Int) -> Unit {
    // The constructor takes a t0_2 but stores it as r2_2. The content-change check below compares
    // it by reference through `f`.
    @JvmField
    val showTitle: State<*> = showTitle

    // Callers hand this body a composer, as the compiled screen did; it runs the composable below.
    override fun invoke(composer: Composer, changed: Int) =
        (@Composable { Content() } as (Composer, Int) -> Unit).invoke(composer, 0)

    @Composable
    fun Content() {
        Column(modifier) {
            val list = items
            // The placeholder shows when reading from cache, when loading, or when onRefresh is
            // set and nothing has loaded, the list is empty and nothing is pending. With fromCache
            // false, loading false and onRefresh null, it never shows.
            if (!fromCache && !state.loading && (onRefresh == null || state.historyChecked || list.isNotEmpty() || !state.outgoing.isEmpty())) {
            } else {
                // Loading placeholder
                Box(Modifier.fillMaxWidth().heightIn(min = 60.dp), contentAlignment = Alignment.Center) {
                    LoadingText("Loading messages\u2026", 32, MaterialTheme.typography.bodyMedium)
                }
            }
            val focusManager = LocalFocusManager.current
            val keyboard = LocalSoftwareKeyboardController.current
            val currentClose = rememberUpdatedState(onClose)
            // Rebuilt when the focus manager, the keyboard or the wrapped onClose changes. It
            // receives the wrapped value, not onClose itself.
            val dismissHandler = remember(focusManager, keyboard, currentClose) { TapToDismiss(focusManager, keyboard, currentClose) }
            // The compiled screen also kept the box's coordinates (CoordinatesLambdas kind 13) for a
            // gesture handler (app.gestures.GestureLambdas kind 2) whose body no file holds; a tap
            // on the list dismisses the keyboard and calls onClose.
            val dismissible = Modifier.weight(1f).fillMaxWidth().pointerInput(Unit, dismissHandler)

            // Message list box
            Box(dismissible) {
                val listModifier = Modifier.fillMaxSize().fadingEdge().testTag("conversation.messages")
                val sidePadding = 16.dp
                val gap = 8.dp
                // Sides are 16, top is 8 and bottom is 24. The 8 matches the gap between items.
                val contentPadding = PaddingValues(sidePadding, gap, sidePadding, 24.dp)
                val arrangement = Arrangement.spacedBy(gap, Alignment.Top)
                val listContent = MessageListContent(
                    onLoad, state, fromCache, onRefresh, list, config, onSelect, spec, title, labels, isExpanded,
                    maxLines, subtitle, label, isLive, onAction, colors, onOpen, onSecondaryAction, onDismiss,
                    onShare, onCopy, onAttach, onReply, onDelete, onEdit, onPin, onHover, showTitle, loading
                )
                LazyColumn(listModifier, listState, contentPadding, verticalArrangement = arrangement, content = listContent)

                // "Jump to latest" button
                val atLatest = expanded
                // Hidden when the list is empty, or when expanded is true and either the viewer is not
                // the owner or the list can't scroll further. With a non-empty list and expanded
                // false, the button always shows.
                if ((atLatest.value) && (!isOwner || !listState.canScrollForward) || list.isEmpty()) {
                } else {
                    val countState = tint
                    val semantics = remember(countState) { LatestButtonSemantics(countState, 0) }
                    val buttonModifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 10.dp).size(44.dp)
                        .semantics(false, semantics).testTag("conversation.latest")
                    // Rebuilt only when menu changes. atLatest is this instance's own expanded field.
                    val onClick = remember(menu) { ClickLambdas(26, menu, atLatest) }
                    Surface(
                        onClick, buttonModifier, shape = RoundedCornerShape(50), color = AgentUiKt.getBackgroundColor(currentComposer),
                        contentColor = AgentUiKt.contentColor(currentComposer), shadowElevation = 4.dp,
                        border = BorderStroke(0.8.dp, AgentUiKt.outlineColor(currentComposer)),
                    ) { SlotLambdas(countState, 12).Content() }
                }
            }
        }
    }
}
