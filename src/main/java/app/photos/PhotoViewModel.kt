/*
 * Keeps one photo-search session per account and mirrors its status into a state flow. Each
 * session load runs as a deferred in `job`, and every load first awaits and releases the one
 * before it, so sessions are built one after another. Two counters guard against stale work.
 * `generation` is bumped only by restartWith, and public methods capture it and drop their result
 * through getSessionIfCurrent if it moved. State.generation is also bumped by updateFilter and
 * stop, so runWithSession and fetchPhotos refuse calls begun under earlier options or before a
 * stop. Status reaches the flow only through publishState, called after commands and by the
 * collector that loadSession starts.
 */
package app.photos

import android.app.Application
import app.background.BackgroundTask
import app.concurrent.LockedRef
import app.intelligence.AppServices
import app.intelligence.DeviceSessionClient
import app.intelligence.DisableAction
import app.intelligence.EntryFlagState
import app.intelligence.Failed
import app.intelligence.FailureKind
import app.intelligence.IndexingTask
import app.intelligence.LoadingStatus
import app.intelligence.MediaStoreAssets
import app.intelligence.NetworkBlockedException
import app.intelligence.OptInWriter
import app.intelligence.OptionFlags
import app.intelligence.PackCatalogs
import app.intelligence.Paused
import app.intelligence.PhotoAccessDeniedException
import app.intelligence.ReadyState
import app.intelligence.SdkState
import app.intelligence.SyncSnapshot
import app.intelligence.SyncingStatus
import app.intelligence.PersistenceAction
import app.intelligence.TrustRoot
import app.intelligence.Unfinished
import app.intelligence.json
import app.intelligence.WorkScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import java.io.File
import java.time.ZoneId
import java.util.concurrent.CancellationException
import kotlin.concurrent.withLock

class PhotoViewModel(application: Application) {
    /**
     * Maps an account scope string to its LocalModel through localModel; getScope casts the
     * untyped result back.
     */
    private val repository: (String) -> Any = { scope -> localModel(application, scope) }
    /**
     * Invoked by loadSession as store(account, model, options) to build each PhotoSource.
     */
    private val store = PhotoSearchFactory(application.applicationContext)
    internal val source: suspend CoroutineScope.() -> Unit = { start() }
    private val mutableState = MutableStateFlow(State())
    /**
     * Exposes the mutable flow itself, so holders of `state` can also write to it.
     */
    internal val state = mutableState
    /**
     * The SupervisorJob keeps one failed child, such as a load or a collector, from cancelling the
     * others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Jobs cancelled by restartWith; loadSession appends each status collector here.
     */
    private var disposables: List<Job> = emptyList()
    /**
     * Maps a search cursor to the asset ids that search returned; read by filterCachedIds and
     * emptied on restart.
     */
    private val resultCache = LinkedHashMap<String, Set<String>>()
    /**
     * Deferred of the newest session load; the next load awaits it before building its own
     * session.
     */
    private var job: Deferred<PhotoSource?>? = null
    private var activeSource: PhotoSource? = null
    /**
     * Bumped only in restartWith; a captured value that no longer matches marks the caller's
     * session as replaced.
     */
    private var generation = 0
    private var backgroundTask: BackgroundTask? = null
    private var collectorJob: Job? = null

    @JvmName("start")
    internal suspend fun start() {
        updateFilter(mutableState.value.options.copy())
        // Runs the current session's use case and publishes the resulting status.
        resumeSession()
    }

    @JvmName("syncPhotos")
    internal suspend fun syncPhotos() {
        // Captured before any suspension so that work finishing after a restart publishes nothing.
        val expectedGeneration = generation
        val source = getSessionIfCurrent(expectedGeneration) ?: return
        val assetGate = source.useCase
        val state = mutableState.value
        // For example, a Failed state of kind offline while enabled re-runs the whole use case,
        // not a sync, then returns.
        if (state.state is Failed && state.isEnabled && state.failure?.kind in retryableErrors) {
            assetGate.execute()
            // execute may suspend, so the status is published only if no restart happened
            // meanwhile.
            if (generation == expectedGeneration) {
                publishState(source.currentState(), source)
            }
            return
        }
        val copy = assetGate.task as IndexingTask
        val loaded = assetGate.loaded as LockedRef
        if (loaded.isLoaded() && !copy.isCancelled()) {
            // If photo access was revoked, the task's flag is cleared and its status reset to
            // LoadingStatus, and no sync starts.
            if (!((assetGate.services as AppServices).entryGate as MediaStoreAssets).authorizationStatus().isGranted()) {
                copy.loaded.setFlag(false)
                copy.updateStatus(LoadingStatus)
                return
            }
            loaded.setFlag(true)
            // A ready task starts a "foreground" sync only after the checks below; a syncing,
            // unfinished or loading task resumes with "continue".
            when (copy.currentStatus()) {
                is ReadyState -> {
                    if (copy.loaded.isLoaded() && copy.config().enabled && !copy.isCancelled()) {
                        val currentStatus = copy.currentStatus()
                        if (currentStatus is ReadyState) {
                            val sdkStateFile = copy.storage.getSdkStateFile()
                            // A missing, unreadable or malformed state file decodes to null and is
                            // then treated as a default SdkState.
                            val sdkState: SdkState? = try {
                                if (sdkStateFile.isFile) {
                                    json.decodeFromString(SdkState.serializer(), sdkStateFile.readText(Charsets.UTF_8))
                                } else null
                            } catch (unused: Exception) {
                                null
                            }
                            if ((sdkState ?: SdkState()).paused) {
                                return
                            }
                            val assetsAuthorization = copy.assets.authorizationStatus()
                            // Both the system grant and the task's own canUse check must pass
                            // before a sync starts.
                            if (!assetsAuthorization.isGranted() || !copy.canUse(assetsAuthorization)) {
                                return
                            } else {
                                copy.startSync("foreground")
                            }
                        }
                    }
                }

                is SyncingStatus, is Unfinished, is LoadingStatus -> {
                    copy.startSync("continue")
                }

                else -> {}
            }
        } else return
    }

    @JvmName("stop")
    internal suspend fun stop() {
        val source = getSessionIfCurrent(generation) ?: return
        // Bumped first so that runWithSession and fetchPhotos calls already in flight see a
        // changed version and give up.
        mutableState.update { it.copy(generation = it.generation + 1) }
        val assetGate = source.useCase
        val completedCopy = assetGate.task as IndexingTask
        val loaded = assetGate.loaded as LockedRef
        val flags = loaded.value as LockedRef
        synchronized(flags.lock) {
            (flags.value as OptionFlags).enabled = false
        }
        val holder = (assetGate.client as DeviceSessionClient).sessionCache.state
        // The in-flight request is detached under the holder's lock but cancelled after the lock
        // is released.
        val pendingJob = synchronized(holder.lock) {
            val snapshot = holder.value as SyncSnapshot
            val pending = snapshot.inFlight
            val pendingJob = if (pending != null) pending.deferred as Job? else null
            snapshot.inFlight = null
            pendingJob
        }
        pendingJob?.cancel()
        // The mode is switched to "disabled" and the job captured under the task lock; cancelling
        // happens outside the lock.
        val syncJob = completedCopy.lock.withLock {
            completedCopy.syncMode = "disabled"
            completedCopy.pendingReason = null
            completedCopy.syncJob
        }
        syncJob?.cancel()
        completedCopy.release()
        (assetGate.scheduler as WorkScheduler).cancelWork()
        val preferences = (assetGate.services as AppServices).preferences as OptInWriter
        // The disable step, given the preferences writer, runs only if the gate is idle.
        loaded.runIfIdle(DisableAction(assetGate, preferences, 0))
        publishState(source.currentState(), source)
    }

    @JvmName("resumeSession")
    internal suspend fun resumeSession() {
        val expectedGeneration = generation
        val source = getSessionIfCurrent(expectedGeneration) ?: return
        source.useCase.execute()
        if (generation == expectedGeneration) {
            publishState(source.currentState(), source)
        }
    }

    internal fun currentState() = mutableState.value

    @JvmName("getSessionIfCurrent")
    internal suspend fun getSessionIfCurrent(generation: Int): PhotoSource? {
        if (this.generation != generation) return null
        val source = this.job?.await()
        return if (this.generation == generation) source else null
    }

    internal fun incrementRetryCount() {
        // Leaves both generation counters untouched, so sessions and calls in progress stay valid.
        mutableState.update { it.copy(libraryVersion = it.libraryVersion + 1, recentlyIndexed = emptyList()) }
    }

    @JvmName("requestPhotoRefresh")
    internal suspend fun requestPhotoRefresh() {
        val expectedGeneration = generation
        val source = getSessionIfCurrent(expectedGeneration) ?: return
        val assetGate = source.useCase
        val copy = assetGate.task as IndexingTask
        // The flag is set under the task lock so it is seen together with the task's other locked
        // fields.
        copy.lock.withLock {
            copy.refreshRequested = true
        }
        // runIfIdle reports whether the persistence step ran; only then is the task paused with a
        // snapshot of its offline text store.
        val loaded = copy.loaded.runIfIdle(PersistenceAction(copy, 1))
        val offlineIndex = copy.lock.withLock { copy.offlineIndex }
        if (loaded && !copy.isCancelled() && offlineIndex != null) {
            copy.updateStatus(Paused(offlineIndex.textStore.snapshot()))
        }
        publishState(source.currentState(), source)
    }

    internal fun filterCachedIds(
        returnedTo: HashSet<String>,
        existingIds: List<String>
    ): ArrayList<String> {
        // Collects the union of ids cached under every cursor in returnedTo; unknown cursors add
        // nothing.
        val result = HashSet<String>()
        for (id in returnedTo) {
            result.addAll(resultCache[id] ?: emptySet())
        }
        val filtered = ArrayList<String>()
        // Keeps the order and any repeats of existingIds. For example, a cache of c1 to {a, b},
        // returnedTo {c1, c9} and existingIds [b, x, a] give [b, a].
        for (id in existingIds) {
            if (result.contains(id)) {
                filtered.add(id)
            }
        }
        return filtered
    }

    // Runs the block against the current session; throws CancellationException("photos_off")
    // once the session is gone, switched off or replaced.
    internal suspend fun <T> runWithSession(block: suspend (PhotoSource) -> T): T {
        val expectedGeneration = generation
        // Both counters are captured, so a stop or filter change, and not only a restart,
        // invalidates the call.
        val expectedVersion = mutableState.value.generation
        val source = getSessionIfCurrent(expectedGeneration)
        if (source == null || mutableState.value.generation != expectedVersion || !(source.useCase.loaded as LockedRef).isLoaded()) {
            throw CancellationException("photos_off")
        }
        val result = try {
            block(source)
        } catch (e: Exception) {
            if (generation == expectedGeneration && mutableState.value.generation == expectedVersion) {
                throw e
            }
            throw CancellationException("photos_off")
        }
        // Checked again after success so that a result computed for a replaced or switched-off
        // session is never returned.
        if (generation != expectedGeneration || mutableState.value.generation != expectedVersion || !(source.useCase.loaded as LockedRef).isLoaded()) {
            throw CancellationException("photos_off")
        }
        return result
    }

    @JvmName("resumeSync")
    internal suspend fun resumeSync() {
        val expectedGeneration = generation
        val source = getSessionIfCurrent(expectedGeneration) ?: return
        val assetGate = source.useCase
        // Resumes only when both the gate and the task are loaded; the persistence step (mode 0)
        // runs if idle before the "resume" sync.
        if ((assetGate.loaded as LockedRef).isLoaded()) {
            val copy = assetGate.task as IndexingTask
            if (copy.loaded.isLoaded()) {
                copy.loaded.runIfIdle(PersistenceAction(copy, 0))
                copy.startSync("resume")
            }
        }
        publishState(source.currentState(), source)
    }

    internal suspend fun fetchPhotos(
        query: String,
        history: Map<String, String>,
        zoneId: ZoneId,
        cursor: String?,
        consent: () -> Any
    ): SearchResult {
        val expectedGeneration = generation
        val expectedVersion = mutableState.value.generation
        // Consent is asked before and again after the search, because it can be withdrawn while
        // the search runs.
        if (consent.invoke() != true) {
            return Refused("ai_consent_required")
        }
        // CollectionState signals a restart; Refused("photos_off") signals a stop, a filter change
        // or an unloaded gate.
        val source = getSessionIfCurrent(expectedGeneration) ?: return CollectionState
        if (mutableState.value.generation != expectedVersion || !(source.useCase.loaded as LockedRef).isLoaded()) {
            return Refused("photos_off")
        }
        val fetchPhotoSearchResult: SearchResult = try {
            val result = withContext(Dispatchers.Default) { searchTool(source, query, history) }
            Result(result as kotlinx.serialization.json.JsonElement)
        } catch (e: CancellationException) {
            throw e
        } catch (unused: PhotoAccessDeniedException) {
            Refused("photo_access_denied")
        } catch (unused: NetworkBlockedException) {
            Refused("photos_off")
        } catch (unused: Exception) {
            Refused("photos_unavailable")
        }
        if (generation != expectedGeneration) return CollectionState
        if (mutableState.value.generation != expectedVersion || !(source.useCase.loaded as LockedRef).isLoaded()) {
            return Refused("photos_off")
        }
        if (consent.invoke() != true) {
            return Refused("ai_consent_required")
        }
        // Only successful results that carry a cursor are cached.
        if (fetchPhotoSearchResult is Result && cursor != null) {
            // At 200 entries the whole cache is dropped before inserting, so it never holds more
            // than 200; the 201st cursor leaves one entry.
            if (resultCache.size >= 200) {
                resultCache.clear()
            }
            val assetIds = HashSet<String>()
            JsonConverters.collectAssetIds(assetIds, fetchPhotoSearchResult.output, null)
            resultCache[cursor] = assetIds
        }
        return fetchPhotoSearchResult
    }

    internal suspend fun updateFilter(options: MyPhotosOptions) {
        val expectedGeneration = generation
        val state = mutableState.value
        // Acts only when the options changed and an account is set; no restart occurs, so the
        // local generation stays the same.
        if (options != state.options && state.account != null) {
            // Bumping the version makes calls bound to the old options refuse their results.
            mutableState.update { it.copy(generation = it.generation + 1, options = options) }
            val previous = job
            val deferred = scope.async { loadSession(previous, state.account, expectedGeneration, getScope(state.account.scope), options) }
            job = deferred
            // The caller resumes once the new session is built, and any failure of loadSession is
            // rethrown here.
            deferred.await()
        }
    }

    private fun publishState(
        status: EntryFlagState,
        source: PhotoSource
    ) {
        val useCase = source.useCase
        mutableState.update {
            // A failure is kept only with a Failed status: the task's last failure, read under its
            // lock, or else the one already shown. Any other status clears it.
            val failure = if (status is Failed) {
                val task = useCase.task as IndexingTask
                task.lock.withLock { task.lastFailure } ?: it.failure
            } else null
            val isLoaded = (useCase.loaded as LockedRef).isLoaded()
            it.copy(state = status, failure = failure, isEnabled = isLoaded)
        }
    }

    private fun getScope(scope: String) =
        repository.invoke(scope) as LocalModel

    private fun restartWith(newScope: LocalModel) {
        // Incremented before anything else, so every pending check against the old value fails
        // from here on.
        val nextGeneration = ++generation
        val previousAccount = mutableState.value.account
        for (disposable in disposables) {
            disposable.cancel()
        }
        disposables = emptyList()
        activeSource = null
        resultCache.clear()
        // Resets the state to defaults, including the options, and keeps only libraryVersion and
        // the account.
        mutableState.update {
            State(generation = it.generation + 1, libraryVersion = it.libraryVersion, account = previousAccount)
        }
        val previous = job
        // The options are read when the coroutine runs, which is after the reset above.
        val deferred = scope.async { loadSession(previous, previousAccount, nextGeneration, newScope, mutableState.value.options) }
        job = deferred
    }

    internal suspend fun switchScope(token: String) {
        val newScope = getScope(token)
        // Passing the current account's key again clears the account, so the restart's load
        // returns null and no session remains.
        if (mutableState.value.account?.scope == token) {
            mutableState.update { it.copy(account = null) }
            restartWith(newScope)
        } else {
            // An account key is "<baseUrl>|<provider>:<id>", so its endpoint is the part before "|".
            mutableState.update { it.copy(account = PhotoAccount(token, token.substringBefore('|'))) }
            restartWith(newScope)
        }
        // Waits for the load started by restartWith.
        job?.await()
    }

    /**
     * Waits for the session being replaced and releases it, then builds the session of [account] on
     * [model], switched on when the user's stored choice is on. Null without an account or once a
     * newer restart took over.
     */
    private suspend fun loadSession(
        previous: Deferred<PhotoSource?>?,
        account: PhotoAccount?,
        expectedGeneration: Int,
        model: LocalModel,
        options: MyPhotosOptions
    ): PhotoSource? {
        val old = try {
            // A failed earlier load is ignored; only a successful one has a task to release.
            previous?.await()
        } catch (e: Exception) {
            null
        }
        // The old task is released even when this load turns out to be stale.
        old?.useCase?.task?.release()
        if (generation != expectedGeneration || account == null) return null
        val source = store(account, model, options)
        activeSource = source
        // The session's status changes are published as they come, until a restart cancels the
        // collector with the other disposables.
        collectorJob?.cancel()
        // Restarts cancel collectors through disposables, but updateFilter loads do not;
        // cancelling collectorJob just before this stops the previous collector in that case.
        val collector = scope.launch {
            channelFlow { source.useCase.session.sendUpdates(this) }.collect {
                if (generation == expectedGeneration) publishState(source.currentState(), source)
            }
        }
        collectorJob = collector
        // After updateFilter loads, the list keeps growing until the next restart clears it.
        disposables = disposables + collector
        // The use case is run at load time only when the stored preference is on; otherwise the
        // session starts idle.
        if (source.useCase.services.preferences.isEnabled()) {
            source.useCase.execute()
        }
        if (generation == expectedGeneration) {
            publishState(source.currentState(), source)
        }
        return source
    }

    /**
     * The photo search tool: [arguments] may give "kinds" (comma-separated), "offset" and "limit"
     * (1 to 50, 20 by default). Each match carries its asset_id, so the ids can be cached by cursor.
     */
    private suspend fun searchTool(source: PhotoSource, query: String, arguments: Map<String, String>): JsonElement {
        // For example, kinds " faces, ,pets" yields [faces, pets]; blanks are dropped.
        val kinds = arguments["kinds"]?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
        val offset = arguments["offset"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        // For example, a limit of "80" becomes 50, "0" becomes 1, and a missing or non-numeric
        // limit becomes 20; a negative offset becomes 0.
        val limit = arguments["limit"]?.toIntOrNull()?.coerceIn(1, 50) ?: 20
        val page = source.photoSummary(query, kinds, offset, limit)
        return buildJsonObject {
            put("total", page.total)
            // The summary key is present only when the page has a reading.
            page.reading?.let { put("summary", it) }
            putJsonArray("results") {
                for (match in page.matches) {
                    addJsonObject {
                        put("asset_id", match.id)
                        match.reason?.let { put("reason", it) }
                        put("duplicates", match.duplicates)
                    }
                }
            }
        }
    }

    internal companion object {
        /**
         * An account's local model: the key is a digest of the account key (which holds a URL),
         * so it can name the account's folder and keystore.
         */
        fun localModel(application: Application, scope: String): LocalModel {
            // Only the first 32 characters of the hex digest are kept; they name the folder and
            // also serve as the model's key.
            val key = PackCatalogs.sha256Hex(scope).take(32)
            // The folder lies under noBackupFilesDir, which Android excludes from automatic
            // backup.
            return LocalModel(File(application.noBackupFilesDir, "CyviDex/accounts/$key"), key)
        }

        val emptyConfig = TrustRoot()
        /**
         * Failure kinds for which syncPhotos re-runs the use case instead of starting a sync.
         */
        val retryableErrors = setOf(FailureKind.cellularNotAllowed, FailureKind.offline, FailureKind.network, FailureKind.server)
    }

    /** runWithSession under the name the search and profile code call it by (RunWithRetryContinuation). */
    @JvmName("runWithRetry")
    internal suspend fun <T> runWithRetry(block: suspend (PhotoSource) -> T): T = runWithSession(block)
}
