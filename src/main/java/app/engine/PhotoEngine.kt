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
import app.intelligence.EntryFlagState
import app.intelligence.ImageAnalyzer
import app.intelligence.PageCache
import app.intelligence.PackInstaller
import app.flow.LambdaDispatch
import app.messaging2.MessageStore
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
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
    val task = IndexingTask(loaded, storage, config.assetProvider, config.query) { _, reason -> sync(reason) }
    private val assets = config.assetProvider
    private val options = config.query
    private val policy = config.modelPolicy
    private val context = config.metadataCache.source as Context

    /**
     * The processing session that runs the indexing pass (PackCatalogs hands it to the CyviDex
     * workers by the scheduler's identifier); its states become the task's status.
     */
    val session = PageCache(
        scheduler,
        CoroutineScope(SupervisorJob() + Dispatchers.Default),
        { assets.authorizationStatus() },
        { options },
    ) { session, _ -> index(session) }.also { it.stateListener = { state -> task.updateStatus(state) } }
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
    @JvmOverloads
    suspend fun sync(reason: String = "foreground") {
        task.updateStatus(LoadingStatus)
        WorkScheduler.registry.lock.withLock { WorkScheduler.registry.identifiers.add(scheduler.identifier) }
        session.start(reason)
        session.lock.withLock { session.job }?.join()
    }

    /**
     * One indexing pass: the account's index is opened with the installed model packs (under the
     * storage's assets folder) the first time, kept on the task for searches, and the library is
     * indexed into it.
     */
    private suspend fun index(session: PageCache): EntryFlagState {
        if (task.latestResult() == null) installPacks(session)
        val index = task.latestResult() ?: withContext(Dispatchers.IO) {
            OfflineIndex(MessageStore(storage.getAssetsDir()), storage, client, options, policy, ImageAnalyzer(context), true)
        }.also { opened -> task.lock.withLock { task.offlineIndex = opened } }
        return PageCache.indexLibrary(session, assets, index.textStore, options) { asset ->
            PageCache.indexAsset(session, asset, index, options, assets)
        }
    }

    /** The model packs the index reads, brought up to the server's catalog; its download shows as the run's progress. */
    private val installer = PackInstaller(storage, client, DeviceCredentialStore(config.keystore), config.query.people)

    /** Offline, the packs already installed are used; with none installed the run fails with the download's error. */
    private suspend fun installPacks(session: PageCache) {
        try {
            installer.install(false, LambdaDispatch(session, 27))
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            if (installer.installed().isEmpty()) throw e
        }
    }
}
