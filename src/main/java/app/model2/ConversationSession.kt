package app.model2

import app.messaging2.MessageStore
import app.photos.AppGlobals
import filters.MessageFilter
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * The live session of one conversation: the main chat (conversationId null: `conversation`,
 * `conversation/messages`) or a task's chat (`tasks/{id}/conversation`, `tasks/{id}/messages`).
 * It holds the messages loaded from the backend, sends new ones and shows each reply while it
 * streams in (`submissions/{id}/stream`). Its work runs in a child of [parent], so [cancel] ends
 * it without touching the parent.
 */
class ConversationSession(
    val api: ApiClient2,
    parent: CoroutineScope,
    val conversationId: String? = null,
) {
    /** One message as the conversation routes give it; a message not yet delivered has its client id as id. */
    @Serializable
    data class Message(
        val id: String,
        val role: String,
        val sequence: Int = 0,
        val text: String = "",
        /** pending (sending), failed, streaming (a reply still coming), completed or cancelled. */
        val status: String = "completed",
        val clientMessageId: String? = null,
        val attachmentIds: List<String> = emptyList(),
        val sticker: String? = null,
        /** A reply's usage line and trace (ReplyActions), as the server gives them once it is stored. */
        val usage: MessageUsage? = null,
        val trace: MessageTrace? = null,
        /** The message's parts as the server gives them; its files are its `data-instant-file` parts. */
        val parts: List<kotlinx.serialization.json.JsonElement> = emptyList(),
    ) {
        /** The files the message delivers (renderFileList), read from its parts as ConversationMessage.attachments reads them. */
        val files: List<DeliveredFile>
            get() = ConversationMessage(id, role, sequence, text, status, parts = parts).attachments
                .map { DeliveredFile(it.id, it.name ?: it.id, it.mimeType.orEmpty(), it.sizeBytes ?: -1L) }
    }

    data class State(
        val messages: List<Message> = emptyList(),
        val loading: Boolean = false,
        /** The server holds messages before the first one shown. */
        val hasOlder: Boolean = false,
        val loadingOlder: Boolean = false,
        /** Why the last send failed, until the next send or retry. */
        val sendError: String? = null,
        /** The Main Chat reply a task's conversation was branched from, as its latest page gives it; null for none. */
        val branch: ConversationBranch? = null,
    )

    @Serializable
    private class Page(
        val messages: List<Message> = emptyList(),
        val activeSubmissions: List<ActiveSubmission> = emptyList(),
        val hasMore: Boolean = false,
        /** Changes when the server starts the conversation's history over; the saved history of another revision goes. */
        val revision: String? = null,
        val branch: ConversationBranch? = null,
    )

    private val job = SupervisorJob(parent.coroutineContext[Job])
    private val scope = CoroutineScope(parent.coroutineContext + job)

    /** Sends go out one at a time, in the order they were made. */
    val mutex = Mutex()

    /** The reply streams being read, by submission id, and the reply message each one fills. */
    private val streams = HashMap<String, Job>()
    private val streamedReplies = HashSet<String>()

    val uiState = MutableStateFlow(State())

    val messages: List<Message>
        get() = uiState.value.messages

    /** True while the app is in front. */
    @Volatile
    var resumed = false

    private val base: List<String>
        get() = conversationId?.let { listOf("tasks", it) } ?: emptyList()

    /** Coming back to the front catches up on what arrived meanwhile. */
    fun updateResumed(resumed: Boolean) {
        val wasResumed = this.resumed
        this.resumed = resumed
        if (resumed && !wasResumed) scope.launch { refresh() }
    }

    /**
     * The first load of the conversation: a send left in the outbox goes out again first
     * ([fetchAndProcess]); without one the latest page loads.
     */
    suspend fun start() {
        restoreHistory()
        try {
            fetchAndProcess()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            refresh()
        }
    }

    /** Streams of replies that were dropped (for example while offline) are opened again by the reload. */
    suspend fun reconnect() = refresh()

    /**
     * Loads the latest page. Messages the server holds replace the local copies, except replies
     * this session is still streaming; messages not yet delivered, or newer than the page, stay
     * after them. A reply still
     * running on the server to a message on the page is streamed. A failed load keeps what is shown.
     */
    suspend fun refresh() = loadLatest(keepOlder = true)

    /**
     * Loads the latest page again in place of what is shown: as [refresh], but older messages
     * shown before it are dropped.
     */
    suspend fun reload() = loadLatest(keepOlder = false)

    /** Runs [block] while no send is going out; [block] must not send, or it waits on itself. */
    suspend fun <T> runExclusive(block: suspend () -> T): T = mutex.withLock { block() }

    /** One page load at a time, so a page fetched earlier never replaces what a newer one showed. */
    private val loads = Mutex()

    private suspend fun loadLatest(keepOlder: Boolean) = loads.withLock { loadPage(keepOlder) }

    private suspend fun loadPage(keepOlder: Boolean) {
        // A reply streaming when the page is asked for keeps its streamed copy even if its stream
        // ends first: the page may hold it unfinished.
        val streaming = synchronized(streams) { streamedReplies.toSet() }
        uiState.update { it.copy(loading = true) }
        val page = try {
            api.call("GET", base + "conversation", null, emptyMap<String, Any?>(), Page.serializer())
        } catch (e: CancellationException) {
            uiState.update { it.copy(loading = false) }
            throw e
        } catch (e: Exception) {
            uiState.update { it.copy(loading = false) }
            return
        }
        // Messages shown from a saved history of another revision are not the server's any more.
        if (!saveRevision(page.revision)) uiState.update { it.copy(messages = it.messages.filter { m -> m.id !in restored }) }
        uiState.update { state ->
            val live = synchronized(streams) { streamedReplies.toSet() } + streaming
            val local = state.messages.associateBy { it.id }
            val loaded = page.messages.map { m -> if (m.id in live) local[m.id] ?: m else m }
            val loadedIds = loaded.flatMap { listOfNotNull(it.id, it.clientMessageId) }.toSet()
            val newest = loaded.maxOfOrNull { it.sequence } ?: 0
            // A page fetched before a send finished does not hold it yet, so newer messages stay.
            val kept = state.messages.filter {
                it.id !in loadedIds && it.clientMessageId !in loadedIds &&
                    (it.status == "pending" || it.status == "failed" || it.sequence > newest)
            }
            // Older messages already shown stay before the page.
            val first = loaded.minOfOrNull { it.sequence } ?: 0
            val older = if (!keepOlder) emptyList() else state.messages.filter {
                it.id !in loadedIds && it.status != "pending" && it.status != "failed" && it.sequence < first
            }
            state.copy(
                messages = older + loaded + kept,
                loading = false,
                hasOlder = if (older.isEmpty()) page.hasMore else state.hasOlder,
                branch = page.branch,
            )
        }
        saveHistory(page.messages, !page.hasMore)
        // Only replies to messages on the page are streamed; an older one shows when its page loads.
        val onPage = page.messages.map { it.id }.toSet()
        for (submission in page.activeSubmissions) {
            if (submission.messageId in onPage) streamReply(submission.submissionId)
        }
    }

    /** Loads the page before the first message shown, once the server has one; one load at a time. */
    suspend fun loadOlder() {
        val state = uiState.value
        val oldest = state.messages.filter { it.status != "pending" && it.status != "failed" }.minOfOrNull { it.sequence }
        if (!state.hasOlder || state.loadingOlder || oldest == null) return
        uiState.update { it.copy(loadingOlder = true) }
        try {
            val page = api.call(
                "GET", base + "conversation", null, mapOf("beforeSequence" to oldest, "limit" to 50), Page.serializer(),
            )
            uiState.update { current ->
                val shown = current.messages.map { it.id }.toSet()
                current.copy(
                    messages = page.messages.filter { it.id !in shown } + current.messages,
                    hasOlder = page.hasMore,
                    loadingOlder = false,
                )
            }
            saveHistory(page.messages, !page.hasMore)
        } catch (e: Exception) {
            // Cancelled or failed, the flag is cleared, or every later load would stop here.
            uiState.update { it.copy(loadingOlder = false) }
            if (e is CancellationException) throw e
        }
    }

    /**
     * Sends a message: it shows at once as pending and goes out through the outbox
     * ([sendMessageCoroutine]: saved in [store] first, then [processSubmission]); once the server
     * has it the reply is streamed into [messages]. A failed send leaves the message marked failed
     * with the reason in [State.sendError]; [retry] sends it again.
     */
    suspend fun sendMessage(text: String, attachmentIds: List<String> = emptyList(), sticker: String? = null) {
        val clientId = UUID.randomUUID().toString()
        // A sticker message carries text (MessageCommand's rule): the sticker's id when none was typed.
        val body = if (sticker != null && text.isBlank()) sticker else text
        val message = Message(
            id = clientId,
            role = "user",
            sequence = (messages.maxOfOrNull { it.sequence } ?: 0) + 1,
            text = body,
            status = "pending",
            clientMessageId = clientId,
            attachmentIds = attachmentIds,
            sticker = sticker,
        )
        uiState.update { it.copy(messages = it.messages + message, sendError = null) }
        val command = try {
            MessageCommand(clientId, body, attachmentIds = attachmentIds, sticker = sticker)
        } catch (e: IllegalArgumentException) {
            fail(clientId, "A message needs text, attachments or a sticker")
            return
        }
        try {
            accountReady()
            sendMessageCoroutine(
                command, AudienceType.Agent, null, emptyList(), OutgoingDelivery(scopeName, clientId, body),
                Ref.BooleanRef(), {},
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            fail(clientId, e.message ?: "The message could not be sent.")
        }
    }

    /**
     * Sends the failed messages again, under their first client id, so the server keeps each only
     * once: the outbox entry of each takes the outbox's slot again (another failed one there is
     * kept with the rest) and goes out through [processSubmission].
     */
    suspend fun retry() {
        val failed = messages.filter { it.status == "failed" }
        if (failed.isEmpty()) return
        uiState.update { it.copy(sendError = null) }
        for (message in failed) {
            val clientId = message.clientMessageId ?: message.id
            replace(message.id) { it.copy(status = "pending") }
            try {
                mutex.withLock {
                    accountReady()
                    val slot = store.getMessageAsync(accountId, conversationId)
                    val kept = store.getMessagesAsync(accountId, conversationId)
                    val entry = (listOfNotNull(sendState, slot) + kept).firstOrNull { it.receiptId == clientId }
                        ?: OutboxEntry(
                            pending = PendingMessage(
                                accountId,
                                MessageCommand(clientId, message.text, attachmentIds = message.attachmentIds, sticker = message.sticker),
                                conversationId,
                            ),
                        )
                    store.saveMessages(
                        accountId, conversationId,
                        (listOfNotNull(slot) + kept).filter { it.receiptId != clientId }.distinctBy { it.receiptId },
                    )
                    val retried = entry.copy(delivery = null)
                    store.saveMessage(retried)
                    processSubmission(retried)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                fail(clientId, e.message ?: "The message could not be sent.")
            }
        }
    }

    /** Marks the message with [clientId] failed, with [reason] shown until the next send or retry. */
    private fun fail(clientId: String, reason: String) {
        uiState.update { state ->
            state.copy(
                messages = state.messages.map { if (it.clientMessageId == clientId) it.copy(status = "failed") else it },
                sendError = reason,
            )
        }
    }

    // ---- The outbox (SendMessageCoroutine, SuspendFetchContinuation) ----

    /** The account this conversation's outbox belongs to, resolved by [accountReady]. */
    var accountId: String = ""
        private set

    /** The outbox: the send going out (or last failed) and the failed ones kept for a retry. */
    val store: MessageStore = MessageStore(outboxDir())

    /** The entry going out or last failed, as this session knows it; it wins over the store's copy of the same message. */
    internal var sendState: OutboxEntry? = null
        private set

    /** The device a message of this conversation is sent to (a gadget's conversation); null for the main chat. */
    var deviceId: String? = null

    private val scopeName: String
        get() = if (conversationId == null) "main" else "task"

    /** Resolves the signed-in account whose outbox is read; throws once the session is closed or nobody is signed in. */
    suspend fun accountReady() {
        ensureReady()
        accountId = api.currentAccountId() ?: throw IOException("Sign in to send messages")
        ensureReady()
    }

    /** The device a new main-chat message is sent to ([deviceId]). */
    fun retryHandler(): String? = deviceId

    /** Called once the device is chosen: the session must still be open to send. */
    suspend fun finishSetup() = ensureReady()

    /**
     * Sends an outbox [entry] (called with [mutex] held): its message is posted
     * ([PendingMessage.dispatch]); once accepted the entry leaves the outbox, the message shows
     * delivered under the server's id and its reply is streamed. A refused or broken-off send is
     * saved as failed (the server's error code kept) and the message shows failed with the reason.
     * An entry the screen does not show (one left from an earlier run) is shown, and the
     * conversation reloaded once it is accepted.
     */
    internal suspend fun processSubmission(entry: OutboxEntry) {
        val pending = entry.pending ?: return
        val command = pending.command
        val clientId = command.clientMessageId
        sendState = entry
        val resumed = messages.none { it.clientMessageId == clientId }
        if (resumed) {
            val sequence = (messages.maxOfOrNull { it.sequence } ?: 0) + 1
            val shown = Message(clientId, "user", sequence, command.text, "pending", clientId, command.attachmentIds, command.sticker)
            uiState.update { it.copy(messages = it.messages + shown) }
        }
        val receipt = entry.receipt ?: try {
            val accepted = pending.dispatch(api, entry.route, entry.gadgetTarget)
            MessageReceipt(accepted.id, accepted.receiptKey ?: "")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val failed = entry.copy(
                delivery = OutgoingDelivery(
                    scopeName, clientId, command.text, phase = "failed",
                    failureCode = (e as? ApiException2)?.errorCode, retryable = true,
                ),
            )
            sendState = failed
            runCatching { store.saveMessage(failed) }
            fail(clientId, e.message ?: "The message could not be sent.")
            return
        }
        sendState = null
        runCatching { store.clearAcceptedMessage(accountId, conversationId) }
        uiState.update { state ->
            state.copy(messages = state.messages.map {
                if (it.clientMessageId == clientId) it.copy(id = receipt.messageId, status = "completed") else it
            })
        }
        if (receipt.submissionId.isNotEmpty()) streamReply(receipt.submissionId)
        if (resumed) scope.launch { refresh() }
    }

    /** Reads the reply of a submission into [messages], once per submission at a time. */
    private fun streamReply(submissionId: String) {
        synchronized(streams) {
            if (streams[submissionId]?.isActive == true) return
            streams[submissionId] = scope.launch {
                var replyId: String? = null
                try {
                    FlowCollector<Any> { value ->
                        val state = value as StreamState
                        val id = state.messageId ?: return@FlowCollector
                        if (replyId == null) {
                            replyId = id
                            synchronized(streams) { streamedReplies.add(id) }
                        }
                        val status = when {
                            state.aborted -> "cancelled"
                            state.finished -> "completed"
                            else -> "streaming"
                        }
                        uiState.update { current ->
                            val old = current.messages.firstOrNull { it.id == id }
                            // A reply a page already gave finished is not typed out again by a stream opened before.
                            if (old?.status == "completed") return@update current
                            val reply = (old ?: Message(id, "assistant", (current.messages.maxOfOrNull { it.sequence } ?: 0) + 1))
                                .copy(text = state.text.ifEmpty { old?.text ?: "" }, status = status)
                            current.copy(messages = if (old == null) current.messages + reply else current.messages.map { if (it.id == id) reply else it })
                        }
                    }.streamMessages(api, submissionId)
                    // The stream does not carry the reply's usage and trace: once it ends, the reply as the server stored it loads.
                    synchronized(streams) { replyId?.let(streamedReplies::remove) }
                    if (replyId != null) refresh()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // The stream broke off; the reply as the server stored it is loaded instead.
                    synchronized(streams) { replyId?.let(streamedReplies::remove) }
                    refresh()
                } finally {
                    synchronized(streams) {
                        replyId?.let(streamedReplies::remove)
                        streams.remove(submissionId)
                    }
                }
            }
        }
    }

    private fun replace(id: String, change: (Message) -> Message) {
        uiState.update { state -> state.copy(messages = state.messages.map { if (it.id == id) change(it) else it }) }
    }

    /** Throws once the caller or this session was cancelled, so no work is done for a closed chat. */
    suspend fun ensureReady() {
        currentCoroutineContext().ensureActive()
        job.ensureActive()
    }

    /** What [filter] picks from the messages shown. */
    fun mapMessages(filter: MessageFilter): List<Any?> = filter(messages)

    /**
     * Reads the replies of the submissions whose ids are in [submissionIds] into [messages], each
     * once at a time. [readKey] names the page load that asked for them (null: none); this session
     * keeps nothing per load.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setMessages(readKey: String?, submissionIds: List<*>) {
        for (id in submissionIds) streamReply(id as String)
    }

    /**
     * Loads the messages after sequence [index] and merges them with those shown, in sequence
     * order before the ones not yet delivered; replies still running to them are streamed. A
     * failed load changes nothing.
     */
    suspend fun selectIndex(index: Int) {
        val page = try {
            api.call("GET", base + "conversation", null, mapOf("afterSequence" to index), Page.serializer())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return
        }
        uiState.update { state ->
            val live = synchronized(streams) { streamedReplies.toSet() }
            val shownIds = state.messages.map { it.id }.toSet()
            // A reply this session is streaming keeps its local copy.
            val loaded = page.messages.filter { it.id !in live || it.id !in shownIds }
            val loadedIds = loaded.flatMap { listOfNotNull(it.id, it.clientMessageId) }.toSet()
            val (unsent, sent) = (state.messages.filter { it.id !in loadedIds && it.clientMessageId !in loadedIds } + loaded)
                .partition { it.status == "pending" || it.status == "failed" }
            state.copy(messages = sent.sortedBy { it.sequence } + unsent)
        }
        val onPage = page.messages.map { it.id }.toSet()
        for (submission in page.activeSubmissions) {
            if (submission.messageId in onPage) streamReply(submission.submissionId)
        }
    }

    /**
     * The messages of page [page] as the server holds them, counting back from the newest page (0);
     * empty past the first message. What is shown does not change.
     */
    suspend fun fetchPage(page: Int): List<Message> {
        var query: Map<String, Any?> = emptyMap()
        var n = 0
        while (true) {
            val result = api.call("GET", base + "conversation", null, query, Page.serializer())
            if (n == page) return result.messages
            val oldest = result.messages.minOfOrNull { it.sequence }
            if (!result.hasMore || oldest == null) return emptyList()
            query = mapOf("beforeSequence" to oldest, "limit" to 50)
            n++
        }
    }

    // ---- The saved history (kept as the first commit's SyncCache keeps it: a MessageStore behind ModeDispatcher kind 0) ----

    /**
     * The conversation as last loaded from the server, kept per account and conversation under
     * `history` in the no-backup files, with ModeDispatcher's in-memory copy in front (it answers
     * alone once the disk fails). Null until an account is signed in.
     */
    private var history: ModeDispatcher? = null

    /** The ids of the messages shown from the saved history rather than from a page. */
    private var restored: Set<String> = emptySet()

    private suspend fun history(): ModeDispatcher? {
        history?.let { return it }
        // Without a signed-in account (or when it can't be read) nothing is saved or shown from disk.
        val account = try {
            api.currentAccountId()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        } ?: return null
        val root = historyRoot()
        val dir = File(File(root, Api.hash(account)), Api.hash(conversationId ?: "main"))
        return ModeDispatcher(app.model2.MessageStore(dir, historyLocks.getOrPut(root) { Mutex() })).also { history = it }
    }

    /**
     * Shows the last saved messages (the newest ten) while nothing is shown yet, so the chat opens
     * with what was last loaded, also offline; older ones load from the server unless the saved
     * history reached the conversation's start.
     */
    private suspend fun restoreHistory() {
        val store = history() ?: return
        val saved = (store.loadConversation() as? List<*>).orEmpty().filterIsInstance<ConversationMessage>()
        if (saved.isEmpty()) return
        // As SyncCache counts them: older messages exist unless the saved history reached the start
        // and holds nothing before the oldest one shown.
        val older = store.reachedStart() != true || (store.loadRange(saved.minOf { it.sequence }, 1) as? List<*>).orEmpty().isNotEmpty()
        val shown = saved.map { Message(it.id, it.role, it.sequence, it.text, it.status, it.clientMessageId, emptyList(), it.sticker, it.usage, it.trace, it.parts) }
        uiState.update { state ->
            if (state.messages.isNotEmpty()) state else state.copy(messages = shown, hasOlder = older).also { restored = shown.map { m -> m.id }.toSet() }
        }
    }

    /**
     * Records the revision of a loaded page; false when the saved history belonged to another
     * revision and was dropped. A page without a revision keeps the history.
     */
    private suspend fun saveRevision(revision: String?): Boolean {
        val store = history() ?: return true
        if (revision == null) return true
        val saved = store.conversationId()
        if (saved == revision) return true
        store.runPending()
        store.resolveName(revision)
        return saved == null
    }

    /**
     * Saves the finished messages the server gave: never one not yet delivered (its id is still the
     * client's) nor a reply still streaming; [reachedStart] when nothing is before them.
     */
    private suspend fun saveHistory(page: List<Message>, reachedStart: Boolean) {
        val store = history() ?: return
        store.addAll(page.filter { it.id != it.clientMessageId }.map {
            ConversationMessage(it.id, it.role, it.sequence, it.text, it.status, parts = it.parts, usage = it.usage, trace = it.trace, clientMessageId = it.clientMessageId, sticker = it.sticker)
        }.filter { it.isResolved() })
        if (reachedStart) store.updateState(true)
    }

    /** Ends the session's loads, sends and streams. */
    fun cancel() {
        job.cancel()
    }
}

/**
 * Where a session keeps its outbox: `outbox` in the activity's no-backup files; a session made
 * without an activity (a bare session in a test) keeps it in a fresh temporary folder.
 */
private fun outboxDir(): File =
    AppGlobals.activity?.noBackupFilesDir?.let { File(it, "outbox") }
        ?: kotlin.io.path.createTempDirectory("outbox").toFile()

/**
 * Where the saved histories are kept: `history` in the activity's no-backup files; a session made
 * without an activity (a bare session in a test) keeps them in a fresh temporary folder.
 */
private fun historyRoot(): File =
    AppGlobals.activity?.noBackupFilesDir?.let { File(it, "history") }
        ?: kotlin.io.path.createTempDirectory("history").toFile()

/** One lock for every saved history under a folder, as MessageStore's files are written under it. */
private val historyLocks = java.util.concurrent.ConcurrentHashMap<File, Mutex>()
