package app.intelligence

import app.concurrent.LockedRef
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The engine's indexing session: its status, the running sync and what is queued behind it, all
 * guarded by [lock]. [loaded] is the engine's switch (a LockedRef of a LockedRef of OptionFlags);
 * [run] does one sync for a reason ("foreground", "continue", "resume", ...).
 */
internal class IndexingTask(
    val loaded: LockedRef,
    val storage: StorageHelper,
    val assets: MediaStoreAssets,
    val options: IndexOptions,
    private val run: suspend (IndexingTask, String) -> Unit,
) {
    val lock = ReentrantLock()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var status: EntryFlagState = SyncingStatus.Idle
    /** The reason of the sync running now, or "disabled" once switched off. */
    var syncMode: String? = null
    /** A reason that asked for a sync while one was running; it runs next. */
    var pendingReason: String? = null
    var syncJob: Job? = null
    var refreshRequested = false
    var offlineIndex: OfflineIndex? = null
    var lastFailure: IndexFailure? = null
    /** The library observer that reports changes through PersistenceAction's libraryChange kind; closed on release. */
    var libraryObserver: AutoCloseable? = null
    /** The library's change token (MediaStoreAssets.encodeVolumeState) when the last sync began. */
    private var syncedVolumeState: ByteArray? = null

    /** Shut down for good (the switch's strict flag). */
    fun isCancelled(): Boolean = config().strict

    /** A copy of the switch's flags. */
    fun config(): OptionFlags {
        val flags = loaded.value as LockedRef
        return synchronized(flags.lock) {
            val current = flags.value as OptionFlags
            OptionFlags().also {
                it.enabled = current.enabled
                it.strict = current.strict
                it.verbose = current.verbose
            }
        }
    }

    fun currentStatus(): EntryFlagState = lock.withLock { status }

    /** The status as shown: Idle while the engine is switched off. */
    fun state(): EntryFlagState = if (loaded.isLoaded()) currentStatus() else SyncingStatus.Idle

    fun updateStatus(newStatus: EntryFlagState) {
        lock.withLock { status = newStatus }
    }

    /** Limited access only serves a window of chosen photos; everything else needs full access. */
    fun canUse(access: PermissionStatus): Boolean =
        access == PermissionStatus.authorized || (access == PermissionStatus.limited && options.window is Chosen)

    /** Starts a sync for [reason], or queues the reason when one is running. */
    fun startSync(reason: String) {
        lock.withLock {
            if (isCancelled()) return
            if (syncJob?.isActive == true) {
                pendingReason = reason
                return
            }
            syncMode = reason
            syncJob = scope.launch { runSync(reason) }
        }
    }

    private suspend fun runSync(reason: String) {
        val volumeState = assets.encodeVolumeState()
        lock.withLock { syncedVolumeState = volumeState }
        try {
            run(this, reason)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            lock.withLock { status = Failed(e.message ?: e.toString()) }
        }
        val next = lock.withLock {
            syncJob = null
            pendingReason.also { pendingReason = null }
        }
        if (next != null) startSync(next)
    }

    /** The index to search, once one is ready. */
    fun latestResult(): OfflineIndex? = lock.withLock { offlineIndex }

    /** Whether the library's change token differs from the one of the last sync; an unknown token counts as a change. */
    fun isChanged(volumeState: ByteArray?): Boolean {
        val synced = lock.withLock { syncedVolumeState }
        return volumeState == null || synced == null || !volumeState.contentEquals(synced)
    }

    /** Something in the library changed: sync again. */
    fun notifyChange(reason: String) = startSync(reason)

    /** Drops the open index and goes back to idle. */
    fun release() {
        val index = lock.withLock {
            status = SyncingStatus.Idle
            libraryObserver?.close()
            libraryObserver = null
            offlineIndex.also { offlineIndex = null }
        }
        index?.close()
    }
}
