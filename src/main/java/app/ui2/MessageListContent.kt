package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import app.core.MainViewModel
import app.core.StickerCache
import app.model2.BranchReceipt
import app.model2.HttpRequestCall
import app.model2.MessageSpeech
import app.model2.ShareLinkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.model2.ConversationRows
import app.model2.ConversationSession
import app.model2.ConversationState
import app.model2.PendingVoiceState

/**
 * The rows of [ConversationContent]'s list, in a fixed order: header, opening, older, listed rows,
 * local outgoing messages, held rows, voice note, progress (the order ThreadContent keeps for a
 * task's thread). Header and opening are composable slots (composer, changed).
 */
class MessageListContent(
    private val header: ((Any?, Any?) -> Unit)?,
    private val thread: ConversationState,
    private val hideHeader: Boolean,
    private val opening: ((Any?, Any?) -> Unit)?,
    private val participants: List<Any?>,
    private val voiceNote: PendingVoiceState?,
    private val onOlder: (() -> Unit)?,
    private val rows: ConversationRows,
    private val query: String,
    private val rowStates: Map<Any?, Any?>,
    private val isLoading: Boolean,
    private val itemCount: Int,
    private val title: String,
    private val subtitle: String,
    private val isEditable: Boolean,
    private val onOpen: (Any?, Any?) -> Unit,
    private val colors: ImpoColors,
    private val rowContent: (Any?) -> Unit,
    private val footer: (Any?) -> Unit,
    private val onReply: (Any?, Any?) -> Unit,
    private val onSelect: (Any?) -> Unit,
    private val onDelete: (Any?) -> Unit,
    private val onEdit: (Any?, Any?) -> Unit,
    private val onShare: (Any?) -> Unit,
    private val onPin: (Any?, Any?) -> Unit,
    private val onMore: (Any?) -> Unit,
    private val emptyState: (Any?, Any?, Any?) -> Unit,
    private val placeholder: (Any?) -> Unit,
    private val holder: State<*>,
    private val composition: MutableState<*>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val hasOlder = thread.hasOlder
        // The header shows only when no older history remains and it is not hidden.
        if (header != null && !hasOlder && !hideHeader) {
            scope.item("header") { slot(header, currentComposer) }
        }
        // The opening needs a settled, empty thread.
        if (opening != null && thread.historyChecked && !hasOlder && !thread.historyHydrating && !thread.connectionLost &&
            participants.isEmpty() && thread.outgoing.isEmpty() && voiceNote == null
        ) {
            scope.item("opening") { slot(opening, currentComposer) }
        }
        if (hasOlder && onOlder != null) {
            scope.item("older") {
                TextButton(onOlder, Modifier.testTag("conversation.older"), enabled = !thread.loadingOlder) {
                    Text("Load earlier messages")
                }
            }
        }
        messageRows(scope, rows.listed)
        messageRows(scope, rows.local)
        messageRows(scope, rows.held)
        val voice = voiceNote
        if (voice != null) {
            scope.item("voice:" + voice.clientMessageId) {
                Text(if (voice.transcribing) "Transcribing voice message\u2026" else "Voice message", Modifier.testTag("conversation.voice"))
            }
        }
        // A pending voice note suppresses the progress row, even while busy.
        if (thread.busy && voice == null) {
            scope.item("progress") {
                CircularProgressIndicator(Modifier.padding(8.dp).size(18.dp).testTag("conversation.progress"), strokeWidth = 2.dp)
            }
        }
    }

    /**
     * The device requests (J25) that reply [messageId] left unfinished: DeviceRecoveryPrompt's
     * cards, with the app's MainViewModel (the MainActivity's) continuing or putting them away.
     */
    @Composable
    private fun deviceRecoveries(messageId: String) {
        val activity = ContextUtils.findActivity(LocalContext.current) as? ai.impo.MainActivity ?: return
        val vm = remember(activity) { ViewModelProvider(activity)[MainViewModel::class.java] }
        val app = vm.state.collectAsState().value
        if (app.deviceRecoveryState.recoveries.none { it.messageId == messageId }) return
        val pendingText = remember { mutableStateOf("") }
        DeviceRecoveryPrompt(messageId, true, thread, vm, app, true, pendingText) { null }
    }

    @Suppress("UNCHECKED_CAST")
    private fun slot(content: (Any?, Any?) -> Unit, composer: Composer) = (content as (Composer, Int) -> Unit).invoke(composer, 0)

    /** One bubble a message: the user's on the right in the own-bubble colors, the others on the left. */
    private fun messageRows(scope: LazyListScope, list: List<*>) {
        val messages = list.filterIsInstance<ConversationSession.Message>()
        scope.items(messages.size, key = { messages[it].id }) { index ->
            val message = messages[index]
            val mine = message.role == "user"
            // A completed reply offers its actions under the text (ReplyActions); the rest show
            // only their bubble.
            val actions = if (!mine && message.status == "completed") LocalReplyActions.current(message) else null
            // A sticker sent without text carries its id as text (ConversationSession.sendMessage); it shows
            // as the picker shows it, its emoji from the sticker catalog (J24).
            val sticker = message.sticker?.let { id ->
                LaunchedEffect(id) { StickerCache.refreshConfig(false) }
                StickerCache.catalog.collectAsState().value?.stickersById()?.get(id)?.takeIf { message.text == id }
            }
            showSelectableReply(message.text, mine, actions?.reply ?: {}, null) { selectText ->
                Column(Modifier.fillMaxWidth(), horizontalAlignment = if (mine) Alignment.End else Alignment.Start) {
                    // A reply's generated UI cards (impo-widget blocks) render between its text parts (J23).
                    val send = LocalSendMessage.current
                    AppSettings.MessageBlocks(sticker?.emoji ?: message.text, !mine && send != null, { send?.invoke(it) }) { text ->
                        Text(
                            if (message.status == "failed") text + "\nNot sent" else text,
                            Modifier
                                .background(if (mine) colors.ownBubble else colors.card, RoundedCornerShape(16.dp))
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                                .testTag("message.${message.role}"),
                            color = if (mine) colors.onOwnBubble else colors.ink,
                            style = if (sticker != null) MaterialTheme.typography.headlineSmall else LocalTextStyle.current,
                        )
                    }
                    // The files the message delivers, each downloaded on a tap (J18).
                    val download = LocalFileDownload.current
                    val files = message.files
                    if (download != null && files.isNotEmpty()) renderFileList(files, download, alignEnd = mine)
                    // Under the actions: the reply's usage line and, when the server gave one, its trace (Copy trace).
                    if (actions != null) showActionMenu(message.id, message.text, actions, message.usage, 0, selectText ?: {})
                    if (actions != null) message.trace?.let { showTrace(it) }
                    // A device request this reply left unfinished (J25) shows its card under the reply.
                    if (!mine) deviceRecoveries(message.id)
                }
            }
        }
    }
}

/** Sends a message in the conversation shown (a generated UI card's action); none by default. */
val LocalSendMessage = staticCompositionLocalOf<((String) -> Unit)?> { null }

/** Downloads a message's file, given by the screen that shows the conversation ([fileDownload]); none by default. */
val LocalFileDownload = staticCompositionLocalOf<(suspend (app.model2.DeliveredFile) -> Unit)?> { null }

/** A message's file in [session]'s conversation: `files/{id}` (FileDownloadCoroutine's download) into [directory]/{id}/{name}. */
fun fileDownload(session: ConversationSession, directory: java.io.File): suspend (app.model2.DeliveredFile) -> Unit = { file ->
    withContext(Dispatchers.IO) { app.model2.download(file, session.api, directory) }
}

/** The actions of a completed reply, given by the screen that shows the conversation; none by default. */
val LocalReplyActions = staticCompositionLocalOf<(ConversationSession.Message) -> MessageActions?> { { null } }

/**
 * A reply's actions in [session]'s conversation: Good/Bad response (`…/messages/{id}/feedback`,
 * MessageFeedbackResponse) and Share (`…/messages/{id}/share`, a share link opened in the share sheet).
 * A Main Chat reply also branches into a conversation of its own when [openTask] is given: `…/messages/{id}/branch`
 * with the row's draft id as its clientRequestId makes a task (BranchReceipt), which [openTask] opens.
 */
fun replyActions(session: ConversationSession, openTask: ((String) -> Unit)? = null): (ConversationSession.Message) -> MessageActions = { message ->
    val base = (session.conversationId?.let { listOf("tasks", it) } ?: listOf("conversation")) + listOf("messages", message.id)
    MessageActions(
        reply = {},
        loadFeedback = { session.api.getMemoryMessageFeedback(base + "feedback").feedback?.rating },
        sendFeedback = { value ->
            withContext(Dispatchers.IO, HttpRequestCall(6, session.api, base + "feedback", buildJsonObject { put("rating", value) }, null))
        },
        share = {
            val made = withContext(Dispatchers.IO, HttpRequestCall(4, session.api, base + "share", JsonObject(emptyMap()), null))
            (made as ShareLinkResponse).share.url
        },
        read = readAloud(session),
        branch = openTask?.takeIf { session.conversationId == null }?.let { open ->
            { draftId ->
                val body = buildJsonObject { draftId?.let { put("clientRequestId", it) } }
                open(session.api.call("POST", base + "branch", body, emptyMap<String, Any?>(), BranchReceipt.serializer()).taskId)
            }
        },
    )
}

/**
 * Read aloud for a reply in [session]'s conversation: NotificationsStateProvider kind 0 with the
 * loader it takes (a message id -> the suspend load of that reply's audio). The load asks for the
 * reply's speech (`…/messages/{id}/speech`, MessageSpeech: a short-lived audio URL) and hands its
 * URL to MediaPlaybackController, which retries a 404/409 (speech not made yet) and plays it.
 * The context is the one the reply's action row set (showActionMenu) before the button shows.
 */
fun readAloud(session: ConversationSession): (String) -> Unit {
    val prefix = session.conversationId?.let { listOf("tasks", it) } ?: listOf("conversation")
    val loader: (Any?) -> Any? = { id ->
        suspend { withContext(Dispatchers.IO) { session.api.get<MessageSpeech>(prefix + listOf("messages", id as String, "speech")).url } }
    }
    return { id ->
        MessageNotifications.config.context?.let { context ->
            // A second tap on the reply being read stops it (the button then says "Stop reading", UiLambdaDispatch).
            if (MessageNotifications.notifier.current.value?.messageId == id) MessageNotifications.dismissMessage(id)
            else NotificationsStateProvider(context, mutableStateOf<Any?>(loader), 0).invoke(id)
        }
    }
}
