/*
 * Keeps a server-side family photo library in step with photos on the device and publishes
 * progress as a `StateFlow` of `PhotoShareUiState`. `setSource` binds a client, album id and
 * relative path, registers a media observer and a network callback while both are set, and then
 * starts a sync. `startSync` allows only one `sync` pass at a time; requests that arrive during a
 * pass are merged into a single follow-up pass. Each pass captures `cacheKey` when it starts and
 * stops updating state once that key no longer matches. `sharePicked` records user picks as
 * pending and starts a new pass.
 */
package app.core

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import app.api.familyShareStatus
import app.api.sharePhotos
import app.api.unsharePhotos
import app.geo.PlaceNameLookup
import app.model2.ApiClient2
import app.model2.ApiException
import app.model2.ApiException2
import app.model2.FamilyLibraryUpload
import app.model.PendingSplit
import app.model.PhotoRef
import app.model.ShareChanges
import app.model.ShareDone
import app.model2.ShareFailed
import app.model.ShareMode
import app.model.ShareNoAccess
import app.model.ShareOff
import app.model.ShareState
import app.model2.ShareUploading
import app.model2.ShareWaitingForWifi
import app.observer.LibraryObserver
import app.photos.PhotoAccess
import app.permission.current
import app.plan.planShare
import app.store.FamilyLibraryStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * Mutable fields are unsynchronized, and `scope` runs on the main dispatcher, so passes and
 * `setSource` interleave only at suspension points.
 */
class FamilyPhotoSync(context: Application) {

    companion object {
        /** MediaStore columns read for library photos. */
        @JvmField
        val PROJECTION = arrayOf("_id", "datetaken", "date_added", "relative_path", "_display_name", "volume_name")
    }

    val appContext: Context = context.applicationContext
    /**
     * `SupervisorJob` keeps one failed pass from cancelling the scope, so later `startSync` calls
     * can still launch.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val geocoder = PlaceNameLookup(appContext)
    val database = FamilyLibraryStore(
        FamilyLibraryPrefs(appContext.applicationContext.getSharedPreferences("family_library", Context.MODE_PRIVATE))
    )

    val uiState = MutableStateFlow(PhotoShareUiState())
    val uiStateFlow: StateFlow<PhotoShareUiState> = uiState.asStateFlow()

    var source: ApiClient2? = null
    var albumId: String? = null
    var relativePath: String? = null
    var syncJob: Job? = null
    /**
     * Set when `startSync` is called during a running pass; any number of such calls produce just
     * one extra pass.
     */
    var syncPending = false
    var automaticMode = false

    // place names by rounded coordinates; failed lookups are cached as null
    val geoCache = HashMap<String, String?>()
    var mediaObserver: LibraryObserver? = null
    var networkCallback: NetworkWatcher? = null
    var uploadJob: Job? = null

    /**
     * A missing `ConnectivityManager` counts as metered, so automatic uploads wait rather than
     * proceed.
     */
    val meteredNetwork: Boolean
        get() = appContext.getSystemService(ConnectivityManager::class.java)?.isActiveNetworkMetered ?: true

    /**
     * Null when there is no path. For example, album "a" and path "DCIM/" give "a|DCIM/", and a
     * null album id gives "null|DCIM/".
     */
    val cacheKey: String?
        get() = relativePath?.let { "$albumId|$it" }

    fun setState(state: ShareState) {
        uiState.update { it.copy(state = state) }
    }

    // SYNC

    fun setSource(src: ApiClient2?, albumId: String?, relativePath: String?) {
        // State resets only when the album or path changes; a new client for the same pair keeps
        // the running pass.
        if (albumId != this.albumId || relativePath != this.relativePath) {
            syncJob?.cancel(); syncJob = null
            syncPending = false
            geoCache.clear()
            this.albumId = albumId
            this.relativePath = relativePath
            uiState.value = PhotoShareUiState()
        }
        source = src
        if (src != null && relativePath != null) {
            // The field is set only after registration succeeds, so a failed registration is
            // retried on the next `setSource` call and a successful one is not repeated.
            if (mediaObserver == null) {
                val observer = LibraryObserver(this, Handler(Looper.getMainLooper()))
                runCatching { appContext.contentResolver.registerContentObserver(MediaStore.Images.Media.getContentUri("external"), true, observer) }
                    .onSuccess { mediaObserver = observer }
            }
            if (networkCallback == null) {
                val callback = NetworkWatcher(this)
                val connectivity = appContext.getSystemService(ConnectivityManager::class.java)
                if (connectivity != null) {
                    runCatching { connectivity.registerDefaultNetworkCallback(callback) }
                        .onSuccess { networkCallback = callback }
                }
            }
            startSync()
            return
        }
        // With no client or no path, the running pass and upload are cancelled and both listeners
        // are unregistered.
        syncJob?.cancel(); syncJob = null
        uploadJob?.cancel(); uploadJob = null
        mediaObserver?.let { runCatching { appContext.contentResolver.unregisterContentObserver(it) } }
        mediaObserver = null
        networkCallback?.let { runCatching { appContext.getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(it) } }
        networkCallback = null
    }

    fun startSync() {
        if (source == null) return
        // The pending flag is read in the job's `finally` block, which starts the next pass after
        // this one ends.
        if (syncJob != null) { syncPending = true; return }
        val key = cacheKey
        var job: Job? = null
        // A `LAZY` start lets `job` and `syncJob` be assigned before the body runs; with
        // `Main.immediate`, an eager launch could reach `finally` first.
        val launched = scope.launch(start = CoroutineStart.LAZY) {
            try {
                sync(key)
            } finally {
                // A pass cancelled by `setSource` may finish after a newer job has started; the
                // identity check stops it from clearing that newer `syncJob`.
                if (syncJob === job) {
                    syncJob = null
                    if (syncPending) { syncPending = false; startSync() }
                }
            }
        }
        job = launched
        syncJob = launched
        launched.start()
    }

    /** One pass: reads the share mode, unshares what no longer qualifies, then uploads local photos in batches. */
    suspend fun sync(key: String?) {
        val access = PhotoAccess.current(appContext)
        if (!access.hasAccess()) {
            setState(ShareNoAccess)
            return
        }
        uiState.update { it.copy(limitedSelection = access == PhotoAccess.Limited) }
        val client = source ?: return
        val albumId = this.albumId ?: return
        val relativePath = this.relativePath ?: return
        val deviceId = deviceId(appContext)
        try {
            val status = client.familyShareStatus(deviceId)
            // The network call suspends, so the source may have changed meanwhile; in that case
            // the stale pass exits quietly.
            if (key != cacheKey) return
            val mode = status.mode
            automaticMode = mode.isAutomatic()
            if (mode == ShareMode.Off) {
                setState(ShareOff)
                return
            }
            var sharedCount = status.shared.size
            val photos: List<LocalPhoto>
            if (mode != ShareMode.Chosen) {
                uiState.update { it.copy(sharedCount = 0) }
                // Modes other than `All` and `Chosen` need a `since` date to choose local photos;
                // without one the pass fails.
                if (mode != ShareMode.All && status.since == null) {
                    setState(ShareFailed)
                    return
                }
                val found = photosSince(appContext, status.since)
                val byId = found.associateBy { it.id }
                val plan = planShare(found.map { PhotoRef(it.id, it.takenAt) }, status.shared)
                // Unshares go out in chunks of 200, and the returned counts are subtracted from
                // the running total. The key is rechecked between chunks.
                for (chunk in plan.toRemove.chunked(200)) {
                    sharedCount -= client.unsharePhotos(chunk, deviceId)
                    if (key != cacheKey) return
                }
                // Ids in the plan are mapped back to the photos found locally; ids not found
                // locally are dropped.
                photos = plan.toUpload.mapNotNull { byId[it.id] }
            } else {
                photos = pendingPhotos(status.shared, albumId, relativePath, access == PhotoAccess.Full)
            }

            val chosen = mode == ShareMode.Chosen
            var processed = 0
            val batch = ArrayList<FamilyLibraryUpload>()

            // sends the collected uploads; in chosen mode they also leave the pending list
            suspend fun flush() {
                if (batch.isEmpty()) return
                // `toList()` sends a copy, so the `clear()` below does not change what the client
                // received. The server's count is added to the total.
                sharedCount += client.sharePhotos(batch.toList(), deviceId)
                // Pending entries are removed only after `sharePhotos` returns, so a failed batch
                // stays pending for the next pass.
                if (chosen) database.removePending(batch.map { it.localId }, albumId, relativePath)
                processed += batch.size
                batch.clear()
            }

            if (photos.isNotEmpty()) setState(ShareUploading(0, photos.size))
            for (photo in photos) {
                // Honours cancellation from `setSource` or teardown between photos, even when the
                // calls in the loop do not suspend.
                coroutineContext.ensureActive()
                if (key != cacheKey) return
                // Automatic modes stop on a metered network after sending the uploads already
                // collected; chosen uploads continue regardless.
                if (!chosen && meteredNetwork) {
                    flush()
                    if (key == cacheKey) setState(ShareWaitingForWifi)
                    return
                }
                val data = loadPhoto(appContext, photo.id)
                // Unreadable photos count as processed so that progress still reaches the total.
                if (data == null) {
                    processed++
                    continue
                }
                val uploadId = UUID.randomUUID().toString()
                client.uploadFile(uploadId, "photo.jpg", "image/jpeg", data.first, "familyPhoto")
                val location = photoLocation(appContext, photo.id)
                batch.add(
                    FamilyLibraryUpload(
                        photo.id, uploadId, data.second, data.third, photo.takenAt,
                        location?.first, location?.second, placeName(location)
                    )
                )
                // Progress is reported per batch of 20. With 45 photos, the states are (0,45),
                // (20,45) and (40,45), and the last 5 are sent by the final `flush` before
                // `ShareDone`.
                if (batch.size == 20) {
                    flush()
                    if (key != cacheKey) return
                    setState(ShareUploading(processed, photos.size))
                }
            }
            flush()
            // Unshares can push the total below zero, so it is clamped to 0.
            if (key == cacheKey) setState(ShareDone(maxOf(0, sharedCount)))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the job really stops instead of being shown as a
            // failure.
            throw e
        } catch (e: ApiException2) {
            // An HTTP-style 409 from the API is shown as sharing turned off; every other API error
            // is shown as a failure.
            if (key == cacheKey) setState(if (e.code == 409) ShareOff else ShareFailed)
        } catch (e: Exception) {
            if (key == cacheKey) setState(ShareFailed)
        }
    }

    /** Pending picks not yet shared and still present on the device. */
    suspend fun pendingPhotos(shared: Set<String>, albumId: String, relativePath: String, fullAccess: Boolean): List<LocalPhoto> {
        val pending = database.pending(albumId, relativePath)
        // Pending ids the server already lists as shared are dropped from the store, and the rest
        // go on to a local lookup.
        val split = PendingSplit(pending.filter { it !in shared }, pending.filter { it in shared })
        database.removePending(split.alreadyShared, albumId, relativePath)
        // Querying local photos by id is blocking work, so it runs on the IO dispatcher.
        val found = withContext(Dispatchers.IO) { photosById(appContext, split.pending, false) }
        val missing = split.pending.filter { !found.containsKey(it) }
        // With full access, ids not found locally are removed from pending. With limited access
        // they stay pending, and their count is shown as `sharedCount`.
        if (fullAccess) {
            database.removePending(missing, albumId, relativePath)
            uiState.update { it.copy(sharedCount = 0) }
        } else {
            uiState.update { it.copy(sharedCount = missing.size) }
        }
        return split.pending.mapNotNull { found[it] }
    }

    suspend fun placeName(location: Pair<Double, Double>?): String? {
        if (location == null) return null
        val lat = location.first
        val lon = location.second
        // Coordinates are rounded to three decimals, so 52.52001,13.40495 becomes "52.520,13.405"
        // and nearby photos share one lookup.
        val key = String.format(Locale.ROOT, "%.3f,%.3f", lat, lon)
        // `containsKey` separates a cached failed lookup, stored as null, from a key that was
        // never looked up.
        if (geoCache.containsKey(key)) return geoCache[key]
        // Geocoder errors become a null name so that one failed lookup does not fail the pass.
        val name = try {
            geocoder.placeName(lat, lon)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        geoCache[key] = name
        return name
    }

    /** Stores the picked photos as pending; with [replace], shared photos no longer picked are unshared. */
    suspend fun sharePicked(picked: List<String>, replace: Boolean, client: ApiClient2, albumId: String, relativePath: String) {
        val deviceId = deviceId(appContext)
        val status = client.familyShareStatus(deviceId)
        val pending = database.pending(albumId, relativePath)
        val changes: ShareChanges
        if (replace) {
            val shared = status.shared
            val pickedSet = picked.toSet()
            val seen = HashSet<String>()
            val toShare = ArrayList<String>()
            // Pending ids come first, then picks; `seen` removes duplicates while keeping that
            // order.
            for (id in pending + picked) {
                if (id !in shared && id in pickedSet && seen.add(id)) toShare.add(id)
            }
            // Example: shared {a,b}, pending [c] and picked [b,c,d] give toShare [c,d] and
            // toUnshare [a]. Pending ids that were not picked are dropped.
            changes = ShareChanges(toShare, (shared - pickedSet).toList())
        } else {
            val shared = status.shared
            val seen = HashSet<String>()
            val toShare = ArrayList<String>()
            for (id in pending + picked) {
                if (id !in shared && seen.add(id)) toShare.add(id)
            }
            changes = ShareChanges(toShare, emptyList())
        }
        database.savePending(albumId, changes.toShare, relativePath)
        for (chunk in changes.toUnshare.chunked(200)) {
            client.unsharePhotos(chunk, deviceId)
        }
        // The pass is restarted only if the picks belong to the source currently bound.
        if (albumId == this.albumId && relativePath == this.relativePath) startSync()
    }
}
