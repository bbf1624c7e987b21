package app.intelligence

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import app.memory.search.PhotoSearchEngine
import java.time.Instant
import java.time.ZoneId

/**
 * One photo-processing session of the app. It keeps itself weakly in WorkScheduler.indexingHandler
 * under its [scheduler]'s identifier, where the CyviDex workers find it through
 * PackCatalogs.continueProcessing and runBackgroundUpdate. A run executes [work] on [scope] with
 * the reason it was started for; the work reports progress through [reportProgress], and its
 * result becomes [state] (a thrown exception becomes [Failed]). A run started in the app is also
 * handed to the scheduler's workers, which then wait for it and keep updates going.
 */
class PageCache(
    val scheduler: WorkScheduler,
    private val scope: CoroutineScope,
    private val authorization: () -> PermissionStatus,
    private val settings: () -> IndexOptions,
    private val work: suspend (session: PageCache, reason: String) -> EntryFlagState,
) {
    /** A state change as collectors of [sendUpdates] see it. */
    data class Update(val isRunning: Boolean, val succeeded: Boolean, val state: EntryFlagState)

    val lock = ReentrantLock()
    /** Why the last run ended: "completed", "failed", or "endedBySystem" when its worker was stopped. */
    var endReason: String? = null
    /** The reason of the run under way; null when none is. */
    var activeRun: String? = null
    var job: Job? = null
    /** Gets every progress report; the indexing worker attaches here while it waits for a run. */
    @Volatile var progressListener: ((IndexProgress) -> Unit)? = null
    /** Gets every state change (the engine shows it as its indexing status). */
    @Volatile var stateListener: ((EntryFlagState) -> Unit)? = null
    /** The library of the indexing pass under way (the frame form of [indexAsset] reads its previews from it). */
    @Volatile internal var library: MediaStoreAssets? = null
    private var current: EntryFlagState = SyncingStatus.Idle
    private var nextId = 0L
    private val collectors = HashMap<Long, ProducerScope<Update>>()
    /** The first and the latest update of the current run that no collector was there to get. */
    private val unsent = ArrayList<Update>(2)

    val identifier: String get() = scheduler.identifier

    init {
        WorkScheduler.indexingHandler.register(identifier, this)
    }

    /** The photo library permission as it stands now. */
    val access: PermissionStatus get() = authorization()

    fun currentSettings(): IndexOptions = settings()

    fun state(): EntryFlagState = lock.withLock { current }

    fun isRunning(): Boolean = lock.withLock { activeRun != null }

    /** Starts a run for [reason] unless one is under way. */
    fun start(reason: String) {
        lock.withLock {
            if (activeRun != null) return
            activeRun = reason
            endReason = null
            unsent.clear()
            publish()
            job = scope.launch {
                var result: EntryFlagState = Failed("cancelled")
                try {
                    result = work(this@PageCache, reason)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    result = Failed(e.message ?: e.toString())
                } finally {
                    lock.withLock {
                        activeRun = null
                        endReason = endReason ?: if (result is Failed) "failed" else "completed"
                        current = result
                        publish()
                    }
                }
            }
        }
        // The workers' own runs are not handed back to them.
        // Without WorkManager (not initialized in this process) the run simply stays in the app.
        if (reason != "continuedProcessing" && reason != "backgroundUpdate") {
            runCatching { scheduler.scheduleWork(settings().updatesAutomatically) }
        }
    }

    /** Called by the work: the progress becomes the state and goes to the listener and collectors. */
    fun reportProgress(progress: IndexProgress) {
        lock.withLock {
            current = IndexingStatus(progress)
            publish()
        }
        progressListener?.invoke(progress)
    }

    /**
     * Sends the current state, then every change, to [channel] until it closes. A run that began
     * (or also ended) while nobody collected is first shown by its first and latest update, so a
     * collector that comes just after a short run still sees it start and end.
     */
    suspend fun sendUpdates(channel: ProducerScope<Update>) {
        val id = lock.withLock {
            val id = nextId++
            collectors[id] = channel
            if (unsent.isEmpty()) {
                channel.trySend(update())
            }
            unsent.forEach { channel.trySend(it) }
            unsent.clear()
            id
        }
        channel.awaitClose { lock.withLock { collectors.remove(id) } }
    }

    private fun update() = Update(activeRun != null, current !is Failed, current)

    private fun publish() {
        val update = update()
        stateListener?.invoke(current)
        if (collectors.isEmpty()) {
            if (unsent.size == 2) unsent[1] = update else unsent.add(update)
        }
        for (channel in collectors.values) {
            channel.trySend(update)
        }
    }

    /**
     * Reports [progress] of the pass; [final] marks the report at its end. The fraction done is
     * what the progress bar shows (0 while nothing is to do yet).
     */
    suspend fun refreshProgress(progress: IndexProgress, final: Boolean) {
        val scale = if (progress.total > 0) progress.completed.toDouble() / progress.total else if (final) 1.0 else 0.0
        reportProgress(progress.copy(phase = if (final) "done" else progress.phase.ifEmpty { "indexing ${(scale * 100).toInt()}%" }))
        yield()
    }

    companion object {
        /** Assets analyzed before their slice is stored. */
        const val SLICE_SIZE = 24

        /**
         * The assets of the library in the window and kinds of [options] (newest first, at most
         * maxPhotos) that [engine] has not indexed at their current modification time, and the ids
         * it holds that are no longer in the library.
         */
        @JvmStatic @JvmName("load")
        internal suspend fun load(
            assets: MediaStoreAssets,
            engine: PhotoSearchEngine,
            options: IndexOptions,
        ): Pair<List<LibraryAsset>, Set<String>> {
            val now = Instant.now()
            val window = options.window
            val all = assets.fetchLibrary(options.mediaTypes)
            var library = all.filter { asset ->
                when (window) {
                    is Chosen -> asset.id in window.ids
                    is Sliding -> (asset.creationDate ?: now) >= window.span.subtractFrom(now)
                    is GrowingWindow -> (asset.creationDate ?: now) >= window.from.subtractFrom(now)
                    else -> true
                }
            }
            options.maxPhotos?.let { library = library.take(it) }
            val seen: LinkedHashMap<String, String?> = engine.seenAssets()
            val pending = library.filter { asset ->
                val key = asset.id
                !seen.containsKey(key) || seen[key] != asset.modificationDate?.let { DateTimes.formatUtc(it) }
            }
            // A sliding window lets go of what falls out of it; otherwise only what left the
            // library is dropped.
            val kept = (if (window is Sliding) library else all).mapTo(HashSet()) { it.id }
            return Pair(pending, seen.keys.filterTo(HashSet()) { it !in kept })
        }

        /**
         * Analyzes one asset with the open index's pipeline: its preview is read from the library
         * and run through MLPipeline with the pass's options.
         */
        @JvmStatic @JvmOverloads @JvmName("indexAsset")
        internal suspend fun indexAsset(
            session: PageCache,
            asset: LibraryAsset,
            index: OfflineIndex,
            options: IndexOptions,
            assets: MediaStoreAssets = session.library ?: throw IllegalStateException("no indexing pass under way"),
        ): AnalyzedAsset {
            if (!session.access.isGranted()) throw PhotoAccessDeniedException()
            val preview = assets.loadPreview(asset.id, 480)
            return index.pipeline.analyze(asset, preview, options, ZoneId.systemDefault())
        }

        /**
         * The indexing pass of a processing session: the pending assets are analyzed a slice at a
         * time ([analyze]; an asset that fails is recorded in index_failures and tried again next
         * pass), each slice is stored at once so the index is searchable while the pass goes on,
         * and progress is reported after every slice. Assets gone from the library are dropped
         * first; at the end every open slice is closed. The result is the index's ready state.
         */
        internal suspend fun indexLibrary(
            session: PageCache,
            assets: MediaStoreAssets,
            engine: PhotoSearchEngine,
            options: IndexOptions,
            analyze: suspend (LibraryAsset) -> AnalyzedAsset,
        ): EntryFlagState {
            session.library = assets
            session.refreshProgress(IndexProgress(phase = "reading library"), false)
            val (pending, removed) = load(assets, engine, options)
            if (removed.isNotEmpty()) engine.deleteAssets(removed.toList(), false)
            val slices = pending.chunked(SLICE_SIZE)
            val firstSlice = engine.owner.queryInt("SELECT COALESCE(MAX(slice), 0) FROM index_slices", emptyList()) + 1
            var completed = 0
            for ((number, slice) in slices.withIndex()) {
                currentCoroutineContext().ensureActive()
                val batch = ArrayList<AnalyzedAsset>()
                for (asset in slice) {
                    try {
                        batch.add(analyze(asset))
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: PhotoAccessDeniedException) {
                        throw e
                    } catch (e: Exception) {
                        engine.recordFailure(asset.id, e.message ?: e.toString())
                    }
                }
                engine.saveBatch(batch, firstSlice + number, slice.size)
                completed += slice.size
                session.refreshProgress(
                    IndexProgress(completed, pending.size, number + 1, slices.size, "", isSearchable = engine.snapshot().isSearchable),
                    false,
                )
            }
            engine.owner.executeChanges("UPDATE index_slices SET done_at = ? WHERE done_at IS NULL", listOf(DateTimes.nowUtc()))
            val summary = engine.snapshot()
            session.refreshProgress(IndexProgress(completed, pending.size, slices.size, slices.size, "", isSearchable = summary.isSearchable), true)
            return ReadyState(summary)
        }
    }

    /** A state of the run other than indexing progress (the model download's DownloadingProgress). */
    fun emit(state: EntryFlagState) {
        lock.withLock {
            current = state
            publish()
        }
    }
}
