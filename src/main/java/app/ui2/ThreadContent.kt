/*
 * Adds keyed items for one conversation thread to the r0.f_2 receiver in a fixed order: optional
 * header, opening and older items, the listed rows, local outgoing messages, the held rows, a
 * pending voice note and a progress row. Single items go through r0.f_2.r with a string key and an
 * x1.d_2 block. The two row groups come from ChatScreenKt.messageItems, which is called twice with
 * identical arguments apart from the final row list.
 */
package app.ui2

import app.model2.ConversationRows
import app.model2.ConversationState
import app.model2.OutgoingMessage
import app.model2.PendingVoiceState
import app.model2.StringUtils
import app.input.ScreenContent

class ThreadContent(
    val headerAction: Function2<*, *, *>?,
    val thread: ConversationState,
    val hideHeader: Boolean,
    val openingAction: Function2<*, *, *>?,
    val participants: List<*>,
    val voiceNote: PendingVoiceState?,
    val olderAction: Function0<*>?,
    val items: ConversationRows,
    val query: String,
    val rowStates: Map<String, ChatParticipantState>,
    val isLoading: Boolean,
    val itemCount: Int,
    val title: String,
    val subtitle: String,
    val isEditable: Boolean,
    val onOpen: Function2<*, *, *>,
    val style: MetricRow,
    val rowContent: Function1<*, Unit>,
    val footer: Function1<*, Unit>,
    val onReply: Function2<*, *, *>,
    val onSelect: Function1<*, Unit>,
    val onDelete: Function1<*, Unit>,
    val onEdit: Function2<*, *, *>,
    val onShare: Function1<*, Unit>,
    val onPin: Function2<*, *, *>,
    val onMore: Function1<*, Unit>,
    val emptyState: Function3<*, *, *, *>,
    val placeholder: Function1<*, Unit>,
    val holder: p1.r2_2,
    val composition: androidx.compose.runtime.MutableState<AttachmentSlot?>,
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        val thread = thread
        val outgoing = thread.outgoing
        val hasOlder = thread.hasOlder
        arg as r0.f_2
        // The header appears only while no older history remains and hideHeader is false.
        if (headerAction != null && !hasOlder && !hideHeader) {
            r0.f_2.r(arg, "header", x1.d_2(ConceptFlag(0, headerAction), true, 542142448), 2)
        }
        val opening = openingAction
        val voice = voiceNote
        // The opening item needs a settled, empty thread: history checked and not hydrating, no
        // older page, connection not lost, and no participants, outgoing messages or pending voice
        // note; if any one fails, it is hidden.
        if (opening != null && thread.historyChecked && !hasOlder && !thread.historyHydrating && !thread.connectionLost && participants.isEmpty() && outgoing.isEmpty() && voice == null) {
            r0.f_2.r(arg, "opening", x1.d_2(ConceptFlag(1, opening), true, -1039085287), 2)
        }
        // When hasOlder is true, header and opening are already excluded, and the older item
        // appears only when olderAction is supplied.
        if (hasOlder) {
            val older = olderAction
            if (older != null) {
                r0.f_2.r(arg, "older", x1.d_2(ComposeBlock(1, thread, older), true, 776688760), 2)
            }
        }
        // items.listed is emitted before the local outgoing messages and items.held after them.
        ChatScreenKt.messageItems(arg, query, rowStates, isLoading, itemCount, thread, title, subtitle, isEditable, onOpen, style, rowContent, footer, onReply, onSelect, onDelete, onEdit, onShare, onPin, onMore, emptyState, placeholder, holder, composition, items.listed)
        val local = items.local
        for (i in 0 until local.size) {
            val message = local[i] as OutgoingMessage
            // Each local entry is cast to OutgoingMessage, which throws for anything else, and its
            // key is also passed to ChatScreenContent alongside rowStates.
            val key = TimelineUtils.outgoingKey(message)
            r0.f_2.r(arg, key, x1.d_2(ChatScreenContent(rowStates, key, message, onOpen, placeholder, emptyState, onReply), true, -1431190009), 2)
        }
        ChatScreenKt.messageItems(arg, query, rowStates, isLoading, itemCount, thread, title, subtitle, isEditable, onOpen, style, rowContent, footer, onReply, onSelect, onDelete, onEdit, onShare, onPin, onMore, emptyState, placeholder, holder, composition, items.held)
        if (voice != null) {
            // The key is built by StringUtils.prefixed from voice: and the voice note's client
            // message id.
            r0.f_2.r(arg, StringUtils.prefixed("voice:", voice.clientMessageId), x1.d_2(ComposeBlock(2, voice, onOpen), true, -1751544134), 2)
        }
        val busy = thread.busy
        // The progress row shows while busy or while a reply-starting message is still in delivery.
        val showProgress = if (!busy) {
            outgoing.any { it.startsReply && it.delivery.isActive() }
        } else {
            true
        }
        // A pending voice note suppresses the progress row even while busy: busy true with a voice
        // note emits no progress item.
        if (showProgress && voice == null) {
            r0.f_2.r(arg, "progress", x1.d_2(ScreenContent(thread, 1), true, -1702504489), 2)
        }
    }
}
