package app.intelligence

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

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
        if (reason != "continuedProcessing" && reason != "backgroundUpdate") {
            scheduler.scheduleWork(settings().updatesAutomatically)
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
        if (collectors.isEmpty()) {
            if (unsent.size == 2) unsent[1] = update else unsent.add(update)
        }
        for (channel in collectors.values) {
            channel.trySend(update)
        }
    }
}
