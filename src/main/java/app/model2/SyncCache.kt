/*
 * Keeps one account's conversation in step between the server, a file-backed local cache and a
 * StateFlow of ConversationState that the UI observes; it uses a task conversation when
 * conversationId is set and the main one otherwise. Fetched pages are checked against the cached
 * revision, written to localStore and folded into a SubmissionTracker. updateState is the only
 * place that republishes the tracker's messages, loading keys and sync error into uiState, and it
 * does so while holding lock. Outgoing messages start in send, which records a pending item and
 * persists an OutboxEntry, and then pass under the mutex to deliver, which submits them and moves
 * the entry's attempt through started, accepted and failed events. Background work runs on a
 * SupervisorJob child of the given scope, and ensureOwner stops any step once that job or the
 * caller is cancelled or the signed-in account differs from accountId.
 */
package app.model2

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import mapping.toPendingItem
import storage.MessageStore

class SyncCache(
    private val client: ApiClient2,
    val accountId: String,
    val conversationId: String? = null,
    val store: MessageStore,
    scope: CoroutineScope,
    private val labelProvider: suspend () -> String? = { null },
    cacheStore: Api
) {
    // Set by deliver to the latest entry that received a receipt or a server result; only this
    // class can change it.
    var sendState: OutboxEntry? = null
        private set
    // connected and cancelled steer hasOlderMessages, and applyRevision resets both to false when
    // it drops a cache from another revision.
    var connected = false
    var cancelled = false
    // Guarded by lock; nextReadKey is the only place that increments it.
    private var readCounter: Int = 0
    // updateState folds this into hasSyncError together with the tracker's syncError.
    var syncFailed = false
    var version: Int = 0
    private var syncJob: Job? = null
    // For example, account "a1" with no conversationId gives "a1/main". It tags every SendAttempt
    // and pending item, and updateState passes it back when matching attempts against observed
    // messages.
    private val storageKey = "$accountId/${conversationId ?: "main"}"
    // The cache directory is rootDir/safeName(accountId)/safeName(conversationId or "main"), and
    // it shares cacheStore.mutex, so caches built from the same cacheStore use one mutex.
    private val localStore = DependencyContainer(
        FileCache(
            File(File(cacheStore.rootDir, Api.safeName(accountId)), Api.safeName(conversationId ?: "main")),
            cacheStore.mutex
        )
    )
    // This is a child of the caller's Job, so cancelling the parent cancels this cache; as a
    // SupervisorJob, one failed launched child does not cancel its siblings.
    private val job = SupervisorJob(scope.coroutineContext[Job])
    // Submission fetches, range fetches and the refresh after delivery are all launched here and
    // tied to job, which cancelScope cancels and ensureOwner checks.
    private val coroutineScope = CoroutineScope(scope.coroutineContext + job)
    private val uiStateFlow = MutableStateFlow(ConversationState())
    val uiState: StateFlow<ConversationState> = uiStateFlow.asStateFlow()
    // Serialises refresh and the persist-and-deliver step of send. It is not reentrant, so a block
    // passed to runExclusive must not call runExclusive itself.
    private val mutex = Mutex()
    // Maps each submission id to its fetch job. It is guarded by its own monitor, which fetch
    // takes before lock and never the other way round.
    private val jobsByKey = mutableMapOf<String, Job>()
    // Guarded by lock; applyRevision replaces it with a fresh tracker when the revision changes.
    private var sessionState = SubmissionTracker()
    private val lock = Object()
    private var enabled: Boolean = true
    // A thread-safe set holding the submission id of each receipt that deliver obtained.
    private val sentSubmissions = ConcurrentHashMap.newKeySet<String>()

    // Disabling cancels and forgets the current sync job and clears isLiveSyncing; enabling only
    // sets the flag and starts nothing here.
    fun setEnabled(value: Boolean) {
        enabled = value
        if (!value) {
            syncJob?.cancel()

            syncJob = null

            uiStateFlow.update { it.copy(isLiveSyncing = false) }
        }

    }

    // Method to get a new read-only key
    fun nextReadKey(): String {
        // The increment and the read happen under one lock, so no two callers get the same key;
        // keys run "read-1", "read-2" and so on.
        synchronized(lock) {
            readCounter++
            return "read-$readCounter"
        }
    }

    // Method to cancel the sync scope
    fun cancelScope() {
        // Cancels job, which stops every coroutine launched on this cache and makes later
        // ensureOwner calls throw.
        coroutineScope.cancel()
    }

    // With a conversationId, the id is validated and the task endpoint is used, and its response
    // also fills task, members and agent; the main conversation leaves those three null. The
    // network call runs on Dispatchers.IO.
    private suspend fun fetchPage(page: Int): ConversationPage {
        val taskId = conversationId
        if (taskId != null) {
            ApiClient2.requireValidId(taskId)
            val path = listOf("tasks", taskId, "conversation")
            val query = client.pageQuery(page)
            val response = withContext(Dispatchers.IO) {
                client.get<TaskConversationResponse>(path, query)
            }
            return ConversationPage(
                response.revision, response.task, response.messages, response.hasMore,
                response.cursor, response.participants, response.members, response.agent
            )
        }
        val path = listOf("conversation")
        val query = client.pageQuery(page)
        val response = withContext(Dispatchers.IO) {
            client.get<ConversationResponse>(path, query)
        }
        return ConversationPage(
            response.revision, null, response.messages, response.hasMore,
            response.cursor, response.participants, null, null
        )
    }

    // Uses the same endpoints and mapping as fetchPage, but the query asks for messages after the
    // given index instead of a page number.
    private suspend fun fetchSince(index: Long): ConversationPage {
        val taskId = conversationId
        if (taskId != null) {
            ApiClient2.requireValidId(taskId)
            val path = listOf("tasks", taskId, "conversation")
            val query = client.sinceQuery(index)
            val response = withContext(Dispatchers.IO) {
                client.get<TaskConversationResponse>(path, query)
            }
            return ConversationPage(
                response.revision, response.task, response.messages, response.hasMore,
                response.cursor, response.participants, response.members, response.agent
            )
        }
        val path = listOf("conversation")
        val query = client.sinceQuery(index)
        val response = withContext(Dispatchers.IO) {
            client.get<ConversationResponse>(path, query)
        }
        return ConversationPage(
            response.revision, null, response.messages, response.hasMore,
            response.cursor, response.participants, null, null
        )
    }

    // For an empty list, the result is true unless cancelled is set or localStore reports it
    // reached the start. Otherwise it is true while not cancelled and the start is not reached,
    // and else only when localStore returns a message before the oldest index.
    private suspend fun hasOlderMessages(messages: List<Message>): Boolean {
        val oldest = messages.minOfOrNull { it.index }
        if (oldest == null) {
            if (!cancelled) {
                return !localStore.reachedStart()
            }
            return false
        }
        if (!cancelled && !localStore.reachedStart()) {
            return true
        }
        return localStore.messagesBefore(oldest, 1).isNotEmpty()
    }

    private suspend fun loadPage(index: Int) {
        // The read entry is registered before the fetch so that every outcome below can finish it.
        val readKey = nextReadKey()
        synchronized(lock) {
            sessionState.reads[readKey] = ReadState()
        }
        val page = try {
            val result = fetchSince(index.toLong())
            ensureOwner()
            result
        } catch (e: CancellationException) {
            synchronized(lock) {
                sessionState.finishRead(readKey, emptyList())
            }
            throw e
        } catch (e: Exception) {
            null
        }
        // A page from another revision than the cached one is not merged.
        if (page == null || page.revision != localStore.readRevision()) {
            // Both rejected cases still finish the read through updateState, so uiState is
            // republished.
            updateState { it.finishRead(readKey, emptyList()) }
            return
        }
        // Messages are written to the cache before the tracker sees them.
        localStore.saveMessages(page.messages)
        updateState { it.finishRead(readKey, page.messages) }
    }

    // Returns true when the cached history belonged to another revision and was dropped.
    private suspend fun applyRevision(page: ConversationPage): Boolean {
        val stored = localStore.readRevision()
        // With no stored revision yet, the page's revision is adopted and nothing is dropped.
        if (stored == null) {
            localStore.writeRevision(page.revision)
            return false
        }
        if (stored == page.revision) {
            return false
        }
        // On a mismatch the cache is cleared and stamped with the new revision, the paging flags
        // are reset, and every running submission fetch is cancelled and forgotten.
        localStore.clear()
        localStore.writeRevision(page.revision)
        connected = false
        cancelled = false
        synchronized(jobsByKey) {
            for (running in jobsByKey.values) {
                running.cancel()
            }
            jobsByKey.clear()
        }
        // block runs first and swaps in a fresh tracker, and then the UI state is rebuilt from a
        // new ConversationState.
        updateState({ ConversationState() }) { sessionState = SubmissionTracker() }
        return true
    }

    // Throws when the caller or this cache was cancelled, or when the signed-in account changed.
    private suspend fun ensureOwner() {
        coroutineContext.ensureActive()
        job.ensureActive()
        // accountId is fixed at construction, so after a sign-in switch this cache refuses to
        // continue any step guarded here.
        if (client.currentAccountId() != accountId) {
            throw AccountChangedException()
        }
        coroutineContext.ensureActive()
        job.ensureActive()
    }

    // Runs block in a child coroutineScope while holding mutex; withLock releases the mutex when
    // block throws or is cancelled.
    suspend fun <T> runExclusive(block: suspend () -> T): T = coroutineScope {
        mutex.withLock { block() }
    }

    // Starts background fetches on the cache scope without waiting for them. A submission fetch is
    // skipped while a job for the same id is active, or once the tracker counts five attempts:
    // four attempts still launches, five does not. Range fetches are launched every time, without
    // de-duplication, and carry readKey.
    fun fetch(readKey: String?, requests: List<SyncRequest>) {
        for (request in requests) {
            when (request) {
                is SubmissionFetch -> {
                    val key = request.submissionId
                    synchronized(jobsByKey) {
                        val running = jobsByKey[key]
                        if (running == null || !running.isActive) {
                            // A submission that already failed five times is not fetched again.
                            val allowed = synchronized(lock) {
                                if (sessionState.attempts(key) >= 5) {
                                    false
                                } else {
                                    // Marks the id as loading in the tracker before its job is
                                    // launched.
                                    sessionState.loading[key] = null
                                    true
                                }
                            }
                            if (allowed) {
                                // The new job replaces any finished job stored under the same id.
                                jobsByKey[key] = coroutineScope.launch { client.fetchSubmission(key) }
                            }
                        }
                    }
                }
                is RangeFetch -> {
                    coroutineScope.launch { client.fetchRange(request, readKey) }
                }
            }
        }
    }

    // Reloads page 0 under the mutex. applyRevision runs first, so when the server revision
    // changed, the cache is emptied before the new messages are saved. Unlike loadPage, no
    // revision comparison can discard the page.
    suspend fun refresh() {
        runExclusive {
            val page = fetchPage(0)
            applyRevision(page)
            localStore.saveMessages(page.messages)
            // A new read key is registered and finished at once, which publishes the page through
            // updateState.
            val readKey = nextReadKey()
            synchronized(lock) {
                sessionState.reads[readKey] = ReadState()
            }
            updateState { it.finishRead(readKey, page.messages) }
        }
    }

    // Rejects sending while saved messages failed to load, publishes a pending item, then under
    // the mutex persists an OutboxEntry, calls onAccepted and hands the entry to deliver. Errors
    // that deliver records itself do not reach this method. Errors from persisting, or thrown
    // before deliver's own handling, mark the pending attempt failed and are rethrown.
    suspend fun send(
        text: String,
        attachments: List<Attachment> = emptyList(),
        mode: Audience = Audience.Agent,
        target: AgentTarget? = null,
        files: List<String> = emptyList(),
        replyTo: String? = null,
        onAccepted: () -> Unit = {}
    ) {
        if (uiStateFlow.value.loadError != null) {
            throw IllegalStateException("Some saved messages could not be read. The original data is kept. You can still read available history. Reload saved messages before sending a new message.")
        }
        // Replies are only allowed to members of the main conversation.
        require(replyTo == null || (mode == Audience.Members && conversationId == null))
        val request = OutgoingMessage.create(text, attachments = attachments).copy(replyTo = replyTo)
        // toList copies files, so later changes to the caller's list do not reach the pending item
        // or the entry.
        val fileList = files.toList()
        val attempt = SendAttempt(storageKey, request.id, request.text)
        // A throw inside update leaves the state unchanged and propagates to the caller, so at
        // most one unconfirmed or in-flight send exists at a time.
        uiStateFlow.update { state ->
            if (state.hasUnconfirmed || state.isSending) {
                throw IllegalStateException("Retry the pending message before sending another")
            }
            val item = PendingItem(attempt, request.context?.id, fileList, mode != Audience.Members, replyTo)
            // The baseline is the highest message index seen at send time and is stored per
            // request id; indices 3 and 7 give 7, and no messages give 0.
            val baseline = state.messages.maxOfOrNull { it.index } ?: 0
            state.copy(
                isSending = true,
                hasUnconfirmed = true,
                pending = state.pending + item,
                baselines = state.baselines + (attempt.requestId to baseline)
            )
        }
        var accepted = false
        try {
            runExclusive {
                val entry = OutboxEntry.create(request, mode, target, fileList, attempt)
                store.save(entry)
                // Set once the entry is persisted, so the failure path can tell an unsaved message
                // (reason "storage") from a saved but unconfirmed one.
                accepted = true
                onAccepted()
                deliver(entry)
            }
        } catch (e: Exception) {
            uiStateFlow.update { state ->
                val pending = state.pending.map { item ->
                    if (item.attempt.requestId == attempt.requestId) {
                        val current = item.attempt
                        item.copy(
                            attempt = current.withEvent(
                                "attemptFailed",
                                current.attemptCount,
                                if (accepted) "unconfirmed" else "storage",
                                accepted
                            )
                        )
                    } else {
                        item
                    }
                }
                // hasUnconfirmed stays true only for a saved message whose pending item has not
                // reached status "accepted".
                val unconfirmed = accepted && state.pending.none {
                    it.attempt.requestId == attempt.requestId && it.attempt.status == "accepted"
                }
                state.copy(isSending = false, hasUnconfirmed = unconfirmed, pending = pending)
            }
            throw e
        }
    }

    // Drives one outbox entry to the server and mirrors each step into the entry, the store and
    // uiState's pending items. A non-member message gets a receipt by submitting the draft or
    // uploading the transcript, and then starts a submission fetch. A member message gets a
    // result, becomes a completed local message and triggers a refresh. Failures inside the main
    // try are recorded on the entry and the pending item and are not rethrown.
    suspend fun deliver(entry: OutboxEntry) {
        ensureOwner()
        var prepared = entry
        if (!prepared.isAccepted && !prepared.isCompleted) {
            // A label is requested only for the main conversation when not sending to members;
            // ensureOwner follows because labelProvider can suspend.
            val label = if (conversationId != null || prepared.mode == Audience.Members) null else labelProvider()
            ensureOwner()
            prepared = prepared.copy(draft = prepared.draft?.copy(title = label), lastError = null)
            store.save(prepared)
        }
        var attempt = prepared.toPendingItem(storageKey).attempt
        // Only an entry that is not yet accepted counts a new attempt, so attemptCount 2 becomes
        // 3; an accepted entry keeps its count.
        if (!prepared.isAccepted) {
            attempt = attempt.withEvent("attemptStarted", attempt.attemptCount + 1)
        }
        val started = prepared.copy(attempt = attempt)
        // Saving an unaccepted start must succeed, or the error escapes to the caller. For an
        // accepted entry a failed save is ignored, though cancellation still propagates.
        if (!started.isAccepted) {
            store.save(started)
        } else {
            try {
                store.save(started)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
            }
        }
        // Replaces any pending item with the same local id instead of adding a duplicate.
        uiStateFlow.update { state ->
            val others = state.pending.filter { it.attempt.requestId != started.localId }
            state.copy(pending = others + started.toPendingItem(storageKey))
        }
        var accepted = started.isAccepted
        updateState({ it.copy(isSending = true, hasUnconfirmed = accepted) }) { }
        var current = started
        val mode = started.mode
        try {
            if (mode != Audience.Members) {
                // A stored receipt means the submission already happened, so only the fetch below
                // runs.
                if (started.receipt == null) {
                    val transcript = started.transcript
                    current = if (transcript == null) {
                        started.copy(receipt = started.draft!!.submit(client, mode, started.target))
                    } else {
                        val upload = transcript.upload(client, mode)
                        started.copy(
                            receipt = Receipt(upload.requestId, upload.submissionId),
                            attachments = upload.attachments
                        )
                    }
                    // The attempt is rebuilt from the entry that now holds the receipt.
                    current = current.copy(attempt = current.toPendingItem(storageKey).attempt)
                    sendState = current
                    accepted = true
                    sentSubmissions.add(current.receipt!!.submissionId)
                    ensureOwner()
                    uiStateFlow.update { state ->
                        val others = state.pending.filter { it.attempt.requestId != current.localId }
                        state.copy(hasUnconfirmed = false, pending = others + current.toPendingItem(storageKey))
                    }
                    try {
                        store.save(current)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                    }
                }
                ensureOwner()
                val receipt = current.receipt!!
                val item = current.toPendingItem(storageKey)
                uiStateFlow.update { state ->
                    val others = state.pending.filter { it.attempt.requestId != started.localId }
                    state.copy(pending = others + item)
                }
                // updateState clears isSending and returns the request list after releasing lock.
                // fetch then takes jobsByKey before lock, so the two locks are never nested in
                // opposite order.
                fetch(null, updateState({ it.copy(isSending = false) }) {
                    listOf(SubmissionFetch(receipt.submissionId))
                })
                return
            }

            // A result stored on the entry is reused. With a transcript, the server is first asked
            // for an existing submission, and the draft is submitted only when none is found.
            var result = started.result
            if (result == null) {
                val transcript = started.transcript
                result = if (transcript != null) client.findSubmission(transcript.request) else null
                if (result == null) {
                    result = client.submitMessage(started.draft!!.request)
                }
            }
            ensureOwner()
            val transcript = started.transcript
            val draft = started.draft
            val sourceAttachments = transcript?.attachments ?: started.attachments
            val messageId = result.messageId
            val index = result.index
            val createdAt = result.createdAt
            val context = draft?.request?.context ?: started.transcript?.request?.context
            val contextLabel = context?.label
            val attachmentList = sourceAttachments.map { it.descriptor }
            val messageText = draft?.request?.text
            // The accepted message is built locally as a completed user message from the server's
            // id, index and creation time, with the draft's text and the context label.
            val message = Message(
                messageId, "user", index, createdAt, "completed", contextLabel, attachmentList,
                error = null, text = messageText
            )
            val resultId = result.messageId
            val confirmed = started.copy(
                attempt = attempt.withEvent("receiptAccepted", receiptId = resultId, messageId = resultId),
                result = result
            )
            current = confirmed
            accepted = true
            sendState = confirmed
            val item = confirmed.toPendingItem(storageKey)
            uiStateFlow.update { state ->
                val others = state.pending.filter { it.attempt.requestId != started.localId }
                state.copy(hasUnconfirmed = false, pending = others + item)
            }
            // Local persistence failures do not fail an already accepted message.
            try {
                store.save(current)
                val saved = store.loadOutbox(accountId, conversationId)
                // The outbox is rewritten with this entry replacing any entry that has the same
                // local id.
                store.saveOutbox(
                    accountId,
                    conversationId,
                    saved.filter { it.localId != current.localId } + current
                )
                store.clearDraft(accountId, conversationId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
            }
            ensureOwner()
            uiStateFlow.update { state ->
                val others = state.pending.filter { it.attempt.requestId != started.localId }
                state.copy(pending = others + item)
            }
            // The confirmed message is handed to the tracker with its own id as the read key,
            // which publishes it without waiting for the refresh.
            updateState({ it.copy(isSending = false) }) { it.finishRead(message.id, listOf(message)) }
            // refresh is launched rather than awaited, so when deliver runs inside runExclusive
            // from send, refresh waits for the mutex instead of re-entering it.
            coroutineScope.launch { refresh() }
        } catch (e: CancellationException) {
            // If the cache itself was cancelled, the UI flags are left unchanged; otherwise the
            // send stops showing as in flight.
            if (job.isActive) {
                updateState({ it.copy(isSending = false, hasUnconfirmed = accepted) }) { }
            }
            throw e
        } catch (e: Exception) {
            // ensureOwner may throw its own error in place of this one when the cache is cancelled
            // or the account changed.
            ensureOwner()
            // Both cases apply only before a receipt exists. One is a 422 "empty_transcript" on a
            // transcript upload; the other is a 404 for any mode other than Agent, or for Agent
            // with a target. Both clear the draft, and the entry is not saved again.
            val emptyTranscript = started.transcript != null && current.receipt == null &&
                e is ApiException && e.status == 422 && e.code == "empty_transcript"
            val notFound = current.receipt == null && e is ApiException && e.status == 404 &&
                (started.mode != Audience.Agent || started.target != null)
            if (emptyTranscript || notFound) {
                store.clearDraft(accountId, conversationId)
                ensureOwner()
            }
            // A failure after acceptance keeps the receipt or result in the failed entry.
            val base = if (accepted) current else started
            val failedAttempt = base.toPendingItem(storageKey).attempt.withEvent(
                "attemptFailed",
                attempt.attemptCount,
                (e as? ApiException)?.code ?: "unconfirmed",
                !emptyTranscript && !notFound
            )
            val failedEntry = base.copy(attempt = failedAttempt)
            if (!emptyTranscript && !notFound) {
                // Save errors here are ignored, so recording the failure cannot itself fail
                // delivery.
                runCatching { store.save(failedEntry) }
            }
            uiStateFlow.update { state ->
                state.copy(pending = state.pending.map {
                    if (it.attempt.requestId == started.localId) failedEntry.toPendingItem(storageKey) else it
                })
            }
            // hasUnconfirmed stays set only for an accepted message that failed with an error
            // other than ApiException, such as an I/O failure after the receipt.
            updateState({
                it.copy(
                    isSending = false,
                    hasUnconfirmed = accepted && !emptyTranscript && !notFound && e !is ApiException
                )
            }) { }
        }
    }

    // Runs block on the session tracker and publishes the resulting state under the lock.
    fun <T> updateState(
        transform: (ConversationState) -> ConversationState = { it },
        block: (SubmissionTracker) -> T
    ): T {
        // block runs before transform, and the tracker is read afterwards, so a tracker that block
        // replaced, as in applyRevision, is the one published. The update lambda may run more than
        // once if another update races it, so transform should have no side effects.
        synchronized(lock) {
            val result = block(sessionState)
            uiStateFlow.update { value ->
                val next = transform(value)
                // A pending item is marked messageObserved when the tracker holds a message, with
                // no delivery or a confirmed one, that its attempt matches through an Observation
                // built from the message's id, role and parent id. Only the first such message is
                // used.
                val pending = next.pending.map { item ->
                    val observed = sessionState.messages.firstOrNull { message ->
                        val delivery = message.delivery
                        if (delivery == null || delivery.confirmed) {
                            val attempt = item.attempt
                            attempt.matches(Observation(attempt.storageKey, message.id, message.role, message.parentId, null))
                        } else {
                            false
                        }
                    }
                    if (observed != null) {
                        val attempt = item.attempt
                        val updated = attempt.apply(
                            AttemptEvent(
                                "messageObserved",
                                attempt.storageKey,
                                attempt.requestId,
                                messageId = observed.id,
                                role = observed.role,
                                parentId = observed.parentId
                            )
                        )
                        item.copy(attempt = updated!!)
                    } else {
                        item
                    }
                }
                val tracker = sessionState
                next.copy(
                    messages = tracker.messages,
                    isLoading = sessionState.inFlight.isNotEmpty() || next.isSending,
                    hasSyncError = syncFailed || sessionState.syncError != null,
                    loadingKeys = tracker.inFlight.toSet(),
                    pending = pending
                )
            }
            return result
        }
    }



}
