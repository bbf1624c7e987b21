/*
 * Tears down one account's session and builds the next, and routes values from collected flows
 * into the view model. As a FlowCollector, each instance is fixed to one mode chosen at
 * construction, and emit dispatches on it: mode 2 runs switchAccount, while the other modes toggle
 * auto-connect, refresh the shown account, settle details loading, restore recovery or apply
 * items. switchAccount works in a strict order. It stops voice and engine work, bumps the
 * generation, cancels sessions and the account job, and clears per-account state and storage. Then
 * it opens a new connection and starts the new account's session, sync, recovery, dictation and
 * task work on a fresh scope. Callbacks built for an account capture that generation, so work from
 * an earlier switch can recognise itself as stale.
 */
package app.core

import ai.impo.ImpoApplication
import androidx.lifecycle.viewModelScope
import app.api.AccountApi
import app.dictation.Dictation
import app.leap.LeapEngine
import app.library.buildLibraryView
import app.model2.ConversationSession
import app.model2.DraftState
import app.model2.FilterState
import app.model2.Library
import app.model2.LoadedLibrary
import app.model2.QueueState
import app.model2.RecoveryCoordinator
import app.model2.SyncReport
import app.model2.TaskManager
import app.speech.SpeechEngine
import app.voice.VoiceRecorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * mode selects the branch of emit: values 0 to 4 have their own branches, and any other value
 * falls through to applyItems with false.
 */
class SessionSwitcher(val mode: Int, val controller: MainViewModel) : FlowCollector<Any?> {

    /**
     * Builds a collector in mode 2, so each emitted AuthState triggers a full switchAccount.
     */
    constructor(controller: MainViewModel, scope: CoroutineScope) : this(2, controller)

    /**
     * Builds a collector in mode 4, so each emitted Pair triggers a recovery restore.
     */
    constructor(scope: CoroutineScope, controller: MainViewModel) : this(4, controller)

    /**
     * A null account still runs the whole teardown and ends with an empty UI state, with no
     * connection, session or launched work.
     */
    suspend fun switchAccount(newAuthState: AuthState) {
        // The recorder is marked released and its callbacks are dropped before its engine is
        // released, so late results from the old account reach no handler.
        controller.voiceRecorder?.let { recorder ->
            recorder.released = true
            recorder.onResult = null
            recorder.onError = null
            (recorder.engine as SpeechEngine).release()
        }
        controller.voiceRecorder = null
        controller.dictation = null

        // Invalidate all in-flight work from the previous session.
        controller.generation++
        controller.discardInvalidations.clear()
        controller.pinnedInvalidations.clear()
        controller.contentInvalidations.clear()

        // The session shown in the UI state is cancelled below, not here.
        controller.engine.value?.let { engine ->
            if (engine !== controller.uiState.value.session) engine.cancel()
        }
        controller.engine.set(null)

        controller.routingConnection?.close()
        controller.routingConnection = null
        controller.uiState.value.session?.cancel()
        controller.uiState.value.secondarySession?.cancel()
        controller.connection?.close()

        // Replace the account-scoped job and scope.
        controller.coreJob.cancel()
        // The new SupervisorJob is a child of the view model's job, so clearing the view model
        // still cancels it, and a failing child doesn't cancel its siblings. Everything launched
        // on the old coreScope was cancelled with the old coreJob on the line above.
        controller.coreJob = SupervisorJob(controller.viewModelScope.coroutineContext[Job])
        controller.coreScope = CoroutineScope(controller.viewModelScope.coroutineContext + controller.coreJob)

        controller.recoveryCoordinator = null
        controller.recoveryPrompt = null
        controller.fingerprints.clear()
        controller.readSnapshot.clear()
        controller.pendingSlots.clear()
        controller.claimedReadCursors.clear()
        controller.pathBySuggestionId.clear()
        controller.genreOverrides.clear()
        controller.shelfByTitle.clear()
        controller.pendingPrompt = null
        controller.taskManager = null
        controller.syncSession = null
        controller.syncTicker++
        controller.leapEngine = LeapEngine()
        controller.lastSyncReport = SyncReport()
        controller.lastSyncError = null
        controller.pendingKeepSync.reset()
        val understandingQueue = controller.understandingQueue
        understandingQueue.isActive = false
        understandingQueue.state = QueueState()
        controller.activeSearch = null
        controller.activeSearchResult = null
        controller.application.appState().accountReady = false
        // The switch suspends until account data is cleared on the IO dispatcher, so nothing for
        // the new account is opened before the old data is gone.
        withContext(Dispatchers.IO) { controller.clearAccountData() }

        val account = newAuthState.account
        // checkedDevices.add returns true only the first time a fingerprint is added, so the
        // device lookup runs at most once per fingerprint. A failed fetch yields null and the
        // switch carries on.
        if (account != null && account.device == null && controller.checkedDevices.add(account.fingerprint())) {
            val device = runCatching { controller.application.apiClient().fetchDevice(account.id) }.getOrNull()
            // On a redirect the switch stops here, with the old state already torn down and no
            // connection, session or new UI state set up for this account.
            if (device != null && controller.router.redirect(account, device)) return
        }

        // currentUserKey still holds the previous id because it is reassigned only below.
        // Switching to the same id, or from no account, keeps the session store.
        val previousAccountId = controller.currentUserKey
        if (previousAccountId != null && previousAccountId != account?.id) {
            runCatching { controller.sessionStore.clear() }
        }

        controller.currentUserKey = account?.id
        controller.connection = account?.let { current ->
            openConnection(current.host, endpointFor(controller.router, current), current.device?.id)
        }
        // Auto-connect starts from the stored preference, and mode 0 of emit changes it later.
        controller.connection?.autoConnect = controller.preferences.autoConnect.value
        controller.connection?.let { connection ->
            connection.onStateChanged = { controller.onConnectionStateChanged(connection) }
        }
        controller.accountAction = { controller.openAccount(account) }
        controller.banner.value = BannerState()
        controller.refreshState()

        // A session exists only when there is an account, and it is built on the connection opened
        // above for that same account.
        val session = account?.let { current ->
            ConversationSession(
                controller.connection!!,
                current.workspaceId(),
                messageStore = controller.messageStore,
                scope = controller.coreScope,
                onEvent = { event -> controller.onSessionEvent(current, event) },
                store = controller.sessionStore,
            )
        }
        session?.attach(controller.uiCallbacks)

        val library = account?.let { current ->
            controller.libraryCache[current.id] ?: run {
                // Only a fetched library is cached. A failed fetch falls back to an empty Library
                // that is not cached for this account id.
                runCatching { controller.application.apiClient().fetchLibrary(current.id) }
                    .onSuccess { controller.libraryCache[current.id] = it }
                    .getOrDefault(Library())
            }
        } ?: Library()

        val details = account?.let { current ->
            controller.detailsCache[current.workspaceId()] ?: runCatching {
                // A cached entry wins. Otherwise the details are fetched, and any failure gives
                // null, which later yields empty AccountDetails with hasDetails false.
                AccountApi(controller.application.apiClient(), current.id).fetchDetails(current.workspaceId()).value
            }.getOrNull()
        }

        // Images are prefetched only when the library view resolves to a LoadedLibrary. For
        // example, three items where one has no imageUrl prefetch two URLs, and the switch waits
        // for them on IO.
        val loaded = buildLibraryView(account?.device?.id, account?.device?.label, library).state as? LoadedLibrary
        if (loaded != null) {
            val application: ImpoApplication = controller.application
            val imageUrls = loaded.items.mapNotNull { it.imageUrl }
            withContext(Dispatchers.IO) { prefetchImages(application, imageUrls) }
        }

        // Carry parts of the previous UI state over only when it belongs to the same account.
        val previous = controller.uiState.value.takeIf { account != null && it.account?.id == account.id }
        val previousFilter = previous?.filter
        // Without a previous state for the same account, the understanding queue is bound with
        // null.
        if (previous == null) {
            controller.understandingQueue.bind(null, controller.uiCallbacks)
        }
        // For the same account, draft and draftText carry over, but the draft's attachments are
        // emptied. Entries and library always come from the library resolved above.
        controller.uiState.value = MainUiState(
            account = account,
            details = details ?: AccountDetails(),
            detailsComplete = details?.complete == true,
            session = session,
            filter = if (previousFilter != null) {
                // Only selected, cursor and expanded carry over, and any other FilterState fields
                // take their defaults.
                FilterState(
                    selected = previousFilter.selected,
                    cursor = previousFilter.cursor,
                    expanded = previousFilter.expanded,
                )
            } else {
                FilterState()
            },
            draft = previous?.draft?.copy(attachments = emptyList()) ?: DraftState(),
            draftText = previous?.draftText,
            entries = library.entries,
            library = library,
            hasDetails = details != null,
        )

        if (account != null) {
            controller.coreScope.launch { controller.loadAccount(account) }
            // This generation is captured by every callback and check below, so a later switch,
            // which increments controller.generation, makes them report stale.
            val generation = controller.generation
            val connection = controller.connection!!
            val syncSession = SyncSession(
                account.workspaceId(),
                AccountApi(controller.application.apiClient(), account.id),
                { request -> connection.send(request) },
                { controller.onSyncChanged(generation, account) },
                account.name,
                false,
                { System.currentTimeMillis() },
            )
            // The sync session is stored on the controller before any of the sync coroutines below
            // are launched with it.
            controller.syncSession = syncSession
            val activeConnection = controller.connection!!
            activeConnection.onReconnected = { controller.onReconnected(generation, account) }
            activeConnection.onEvent = { event -> controller.onSyncEvent(event) }
            // Guards callbacks against a later account switch.
            val isCurrent = { controller.isCurrent(generation, account) }
            // The recovery start and finish hooks check isCurrent before touching the session, so
            // a stale coordinator leaves a newer session alone.
            val recovery = RecoveryCoordinator(
                { activeConnection.reconnect() },
                account.workspaceId(),
                controller.recoveryStore,
                isCurrent,
                controller.recoveryManager::prepareRecovery,
                { if (isCurrent()) session?.onRecoveryStarted() },
                { if (isCurrent()) session?.onRecoveryFinished() },
            )
            controller.recoveryCoordinator = recovery
            controller.coreScope.launch { controller.observeRecovery(recovery, isCurrent) }
            val recorder = VoiceRecorder(
                controller.application,
                { controller.onVoiceResult(isCurrent) },
                { controller.onVoiceError(isCurrent) },
            )
            controller.voiceRecorder = recorder
            val dictation = Dictation(
                recorder,
                { text -> controller.onDictation(activeConnection, isCurrent, account, syncSession, text) },
                isCurrent,
            )
            controller.dictation = dictation
            controller.coreScope.launch { controller.observeDictation(dictation, isCurrent) }
            controller.coreScope.launch { dictation.start() }
            val taskManager = TaskManager(controller.connection!!, account.workspaceId(), controller.messageStore, null)
            controller.taskManager = taskManager
            controller.coreScope.launch { controller.observeTasks(taskManager, isCurrent) }
            // observeTasks is launched before pending tasks are created through runTask under the
            // label createTask.
            controller.runTask("createTask") { controller.createPendingTasks(taskManager) }
            controller.coreScope.launch { controller.syncInbox(syncSession, generation, account) }
            // Device linking runs only for accounts without a device, and the redirect check above
            // may already have returned for such an account.
            if (account.device == null) {
                controller.coreScope.launch { controller.linkDevice(syncSession, generation, account) }
            }
            controller.coreScope.launch { controller.observeSync(activeConnection) }
            controller.coreScope.launch { controller.syncOutbox(syncSession, generation, account) }
            controller.coreScope.launch { controller.syncSettings(syncSession, generation, account) }
            if (session != null) {
                controller.coreScope.launch { controller.observeSession(session, isCurrent, account) }
            }
            controller.coreScope.launch { controller.observeAccount(isCurrent, account) }
            // onAccountReady runs after the observers and sync coroutines are launched, and before
            // the chat session start, the brief client warm-up and the scheduled refresh.
            controller.onAccountReady()
            if (session != null) {
                controller.runTask("chat") { session.start() }
            }
            controller.runTask("briefClient") { warmUpBriefClient() }
            controller.scheduleRefresh()
        }
    }

    /**
     * Restores recovery state, and any exception thrown by restore is caught and discarded.
     */
    suspend fun prepareRecovery2() {
        runCatching { controller.recoveryManager.restore() }
    }

    override suspend fun emit(value: Any?) {
        // Each branch casts the value to the type its mode expects and throws ClassCastException
        // on a mismatch, for example a String emitted in mode 0.
        when (mode) {
            0 -> {
                val enabled = value as Boolean
                controller.connection?.autoConnect = enabled
                // Changing auto-connect ends any reconnecting indicator, then resubmits a pending
                // prompt if one is held.
                if (controller.uiState.value.reconnecting) {
                    controller.setReconnecting(false)
                }
                controller.pendingPrompt?.let { controller.submitPrompt(it) }
            }
            1 -> {
                val authState = value as AuthState
                controller.uiState.update { current ->
                    val previous = current.account
                    // Only a changed copy of the same account replaces the one in the UI state.
                    val updated = authState.account?.takeIf {
                        // For example, a refreshed account with the same key but a new name
                        // replaces the shown one, while a different key, an equal account or no
                        // shown account leaves the state as it is.
                        previous != null && it.key() == previous.key() && it != previous
                    }
                    if (updated != null) current.copy(account = updated) else current
                }
            }
            2 -> switchAccount(value as AuthState)
            3 -> {
                // Only the type is checked, and the list's contents are not used.
                value as List<*>
                val state = controller.state
                // The loading flag is cleared only when details are both present and complete, and
                // tasks are refreshed in either case.
                if (state.value.details.complete && state.value.hasDetails) {
                    controller.detailsLoading.value = false
                }
                controller.refreshTasks()
            }
            4 -> {
                // The pair's contents are ignored, so any emission triggers a restore.
                value as Pair<*, *>
                prepareRecovery2()
            }
            else -> controller.applyItems(value as List<Nothing>, false)
        }
    }
}
