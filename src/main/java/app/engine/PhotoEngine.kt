package app.engine

import app.concurrent.LockedRef
import app.intelligence.AppServices
import app.intelligence.DeviceCredentialStore
import app.intelligence.DeviceSessionClient
import app.intelligence.DisableAction
import app.intelligence.EngineCall
import app.intelligence.FileCleanupCoroutine
import app.intelligence.IndexingTask
import app.intelligence.LoadingStatus
import app.intelligence.OfflineIndex
import app.intelligence.OptInWriter
import app.intelligence.OptionFlags
import app.intelligence.PersistenceAction
import app.intelligence.SearchResponse
import app.intelligence.StorageHelper
import app.intelligence.WorkScheduler
import java.io.File
import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The on-device photo engine behind a PhotoSource (PhotoSearchFactory builds one per account):
 * the switch ([loaded]: a LockedRef of a LockedRef of OptionFlags), the indexing session ([task]),
 * the device services, the server client and the background-work scheduler.
 */
internal class PhotoEngine(config: EngineConfig) {
    val storage: StorageHelper = config.localModel
    val loaded = LockedRef(LockedRef(OptionFlags()))
    val services = AppServices(config.assetProvider, OptInWriter(File(storage.getDataDir(), "opt-in.json")))
    val client = DeviceSessionClient(config.server, loaded, DeviceCredentialStore(config.keystore), config.query.allowsCellular)
    val scheduler = WorkScheduler(config.packageName, config.metadataCache)
    val task = IndexingTask(loaded, storage, config.assetProvider, config.query) { _, _ -> sync() }
    /** What the UI reads the engine's state from. */
    val settings: IndexingTask get() = task

    /**
     * Switches the engine on and stores the opt-in, records whether photo access is granted, and
     * starts a sync when it is; without access the status is LoadingStatus.
     */
    suspend fun execute() {
        loaded.runIfIdle(DisableAction(this, services.preferences, 1))
        val access = services.entryGate.authorizationStatus()
        loaded.setFlag(access.isGranted())
        if (!access.isGranted() || !task.canUse(access)) {
            task.updateStatus(LoadingStatus)
            return
        }
        // Changes to the library start a sync while updates are automatic (PersistenceAction kind 2).
        task.lock.withLock {
            if (task.libraryObserver == null) task.libraryObserver = task.assets.observe(PersistenceAction(task, 2))
        }
        task.startSync("foreground")
    }

    /**
     * Runs [call] against the open index. Throws IndexNotReadyException while the engine is off or
     * nothing is indexed yet, and PhotoAccessDeniedException without photo access.
     */
    suspend fun search(call: EngineCall): SearchResponse {
        val index = withContext(Dispatchers.IO, FileCleanupCoroutine(this, 0)) as OfflineIndex
        return call(index) as SearchResponse
    }

    /**
     * One sync: the indexing itself runs in the processing session that the CyviDex indexing
     * worker drives (WorkScheduler.registry); this registers the engine's identifier and hands the
     * run to that worker (unique work, so a queued run is not doubled).
     */
    suspend fun sync() {
        task.updateStatus(LoadingStatus)
        WorkScheduler.registry.lock.withLock { WorkScheduler.registry.identifiers.add(scheduler.identifier) }
        scheduler.contextHolder?.enqueueIndexing(scheduler.indexingKey, scheduler.identifier, null, null)
    }
}
