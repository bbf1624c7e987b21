/*
 * Reads the device's image and video library through MediaStore and turns its rows into
 * LibraryAsset values, keeping per-file EXIF or MP4 metadata in a cache held in memory and on disk
 * through MediaMetadataCache. fetchLibrary queries the rows, and loadMediaItems rereads metadata
 * only for new or changed rows before it classifies, sizes and dates each asset. An asset id is
 * the row's content URI string, which resolveMediaUri and loadPreview turn back into a URI and RGB
 * pixels. encodeVolumeState writes a JSON token of each external volume's generation, version and
 * row count, and parseVolumeChanges turns such a token into added, updated and removed URIs, or
 * null once the token no longer applies. observe shares one ContentObserver and worker thread
 * among all callbacks, and a preference flag lets the permission methods tell denied from never
 * asked.
 */
package app.intelligence

import android.Manifest
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.SharedPreferences
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.database.getLongOrNull
import androidx.exifinterface.media.ExifInterface
import app.photos.PhotoUtils
import app.util2.TaggedHolder
import java.io.File
import java.io.FileInputStream
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * The metadata cache and the shared observer live as long as the instance, so later passes on the
 * same instance skip files whose metadata is already cached.
 */
internal class MediaStoreAssets(
    context: Context,
    private val permissionLauncher: PhotoUtils?,
    root: File,
) {
    /**
     * The application context is kept instead of the given one, so the observer and cache held
     * here do not keep a shorter-lived context alive.
     */
    private val appContext = context.applicationContext
    internal val contentResolver: ContentResolver = this.appContext.contentResolver
    /**
     * Persists the cache under root; loadMediaItems loads it on first use and writes it back after
     * each pass that changes it.
     */
    private val metadataStore = MediaMetadataCache(root)
    /** The library-change callbacks registered through [observe], by their handle's key. */
    internal val stateHolder = TaggedHolder(mutableMapOf<Int, () -> Any?>())
    /**
     * Incremented under the holder's lock in observe, so each registration gets a distinct key
     * within this instance.
     */
    private var nextObserverKey = 0

    /**
     * Holds only the flag under KEY_REQUESTED, which makes authorizationStatus report denied
     * instead of notDetermined once access has been asked for.
     */
    private val preferences: SharedPreferences =
        this.appContext.getSharedPreferences("cyvidex.photo-access", Context.MODE_PRIVATE)

    /** Cached file metadata by asset id, or null until it is first loaded; guarded by [cacheLock]. */
    private var metadataCache: Map<String, FileEntry>? = null

    /**
     * Builds the library assets of [rows] whose kind is in [kinds]. Metadata is read again only for
     * rows that are new, changed, or were read without location access that is granted now. With
     * [completeCache] the cache is trimmed to the ids in [rows].
     */
    suspend fun loadMediaItems(
        rows: ArrayList<MediaRow>,
        kinds: Set<MediaKind>,
        completeCache: Boolean,
    ): List<LibraryAsset> {
        // Location can be read only with the media location grant; entries read without it are
        // marked, so a later pass that has the grant reads them again.
        val includeLocation = hasPermission(Manifest.permission.ACCESS_MEDIA_LOCATION)
        // The map is copied under the lock so the file reads below run without holding it; other
        // callers keep seeing the previous map until it is swapped further down.
        val entries = synchronized(cacheLock) {
            (metadataCache ?: metadataStore.loadEntries().also { metadataCache = it }).toMutableMap()
        }

        // A row is reread when it has no entry, when its modified time or size differs from the
        // entry (for example a cached size of 2048 against a row size of 4096), or when location
        // was skipped before and is allowed now.
        val changed = rows.filter {
            val known = entries[it.id]
            known == null || known.modified != it.dateModified || known.size != it.size ||
                (!known.locationRead && includeLocation)
        }
        if (changed.isNotEmpty()) {
            // At most six files are read at once; all reads are joined before the cache is written.
            val permits = Semaphore(6)
            // coroutineScope waits for every async read, and an exception escaping one of them
            // cancels the rest and leaves this call; readItemMetadata catches its own exceptions,
            // so one unreadable file only yields a retry entry.
            val read = coroutineScope {
                changed.map { row ->
                    async { permits.withPermit { row.id to readItemMetadata(row, includeLocation) } }
                }.awaitAll()
            }
            // Results are merged in the calling coroutine after all reads finish, so the mutable
            // map is never written from two coroutines at once.
            for ((id, entry) in read) {
                entries[id] = entry
            }
        }
        if (completeCache) {
            // The rows are complete, so cached entries that are no longer among them are dropped.
            entries.keys.retainAll(rows.mapTo(HashSet()) { it.id })
        }
        // A failed write is only logged; the in-memory cache still holds the entries.
        if (changed.isNotEmpty() || completeCache) {
            // The map itself is published without another copy, so the next pass starts from these
            // entries; it is not changed after this point.
            synchronized(cacheLock) { metadataCache = entries }
            runCatching { metadataStore.saveEntries(entries) }.exceptionOrNull()?.let {
                log(Log.WARN, AppUtils.indexTag.source as String, "media metadata cache not saved: ${it.message}")
            }
        }

        // Rows whose kind is not requested are dropped and every other row becomes one asset. An
        // image is a screenshot when a path segment is screenshots or screenshot, or when its
        // normalized name starts with screenshot. The list is sorted newest creation date first, a
        // missing date counting as the epoch.
        return rows
            .mapNotNull { row ->
                val isScreenshot = !row.isVideo && (
                    PhotoTimestamps.pathSegments(row.relativePath)
                        .any { it == "screenshots" || it == "screenshot" } ||
                        PhotoTimestamps.normalize(row.displayName).startsWith("screenshot")
                    )
                // Video is tested before screenshot and screenshot before photo, so a video in a
                // screenshots folder stays a video.
                val kind = when {
                    row.isVideo -> MediaKind.video
                    isScreenshot -> MediaKind.screenshot
                    else -> MediaKind.photo
                }
                // Filtering comes after classification because screenshot and photo are separate
                // kinds: asking for photos alone leaves out images that look like screenshots.
                if (kind !in kinds) return@mapNotNull null
                val index = entries[row.id]
                // Orientation is brought into 0..359 so negative values match too: -90 gives ((-90
                // % 360) + 360) % 360 = 270, and a 4000x3000 row turned 90 or 270 is reported as
                // 3000x4000.
                val (width, height) = when (((row.orientation % 360) + 360) % 360) {
                    90, 270 -> row.height to row.width
                    else -> row.width to row.height
                }
                // Creation time prefers the row's DATE_TAKEN in milliseconds, then the cached EXIF
                // capture time, then DATE_ADDED, which is in seconds and so multiplied by 1000;
                // with none of them it is null. Duration is the row's milliseconds over 1000, so
                // 1500 gives 1.5 seconds.
                LibraryAsset(
                    id = row.id,
                    creationDate = (row.captured ?: index?.captured ?: row.dateAdded?.let { it * 1000 })
                        ?.let { Instant.ofEpochMilli(it) },
                    modificationDate = if (row.dateModified > 0) {
                        // DATE_MODIFIED is in seconds; the zero the query stores for a missing
                        // value gives no modification date.
                        Instant.ofEpochSecond(row.dateModified)
                    } else {
                        null
                    },
                    kind = kind,
                    pixelWidth = width,
                    pixelHeight = height,
                    duration = if (row.isVideo) row.duration / 1000.0 else 0.0,
                    latitude = index?.latitude,
                    longitude = index?.longitude,
                    horizontalAccuracy = index?.horizontalAccuracy,
                    isFavorite = row.isFavorite,
                    isSelfie = index?.frontCamera ?: false,
                    isScreenRecording = if (row.isVideo) {
                        // A video is a screen recording when a path segment contains screenrecord,
                        // when its normalized name starts with screenrecord or rpreplay, or when
                        // the raw name begins like screen-12345678-123456, in any letter case.
                        val segments = PhotoTimestamps.pathSegments(row.relativePath)
                        segments.any { it.contains("screenrecord") } ||
                            run {
                                val name = row.displayName ?: ""
                                val normalized = PhotoTimestamps.normalize(name)
                                normalized.startsWith("screenrecord") ||
                                    normalized.startsWith("rpreplay") ||
                                    Regex("""^screen-\d{8}-\d{6}""", RegexOption.IGNORE_CASE)
                                        .containsMatchIn(name)
                            }
                    } else {
                        false
                    },
                    burstIdentifier = run {
                        // When the whole display name matches BURST_PATTERN, the identifier is the
                        // relative path joined to the pattern's first group, so frames of one
                        // burst in one folder share it while equal groups in other folders do not.
                        val path = row.relativePath
                        val name = row.displayName ?: ""
                        PhotoTimestamps.BURST_PATTERN.matchEntire(name)?.let {
                            (path ?: "") + it.groupValues[1]
                        }
                    },
                    originalFilename = row.displayName,
                    mediaSubtypes = if (!row.isVideo) {
                        // Subtype bits come from the screenshot test and the upper-cased display
                        // name: 4 for screenshots, 1 for the PANO name forms, 8 for MVIMG_ or .MP.
                        // names, 16 for names containing PORTRAIT. The tests are independent, so
                        // one name can set several bits; videos always get 0.
                        var flags = 0L
                        if (isScreenshot) flags = flags or 4
                        val name = (row.displayName ?: "").uppercase(Locale.ROOT)
                        when {
                            name.startsWith("PANO_") || name.contains(".PANO.") || name.contains("_PANO") ->
                                flags = flags or 1
                        }
                        when {
                            name.startsWith("MVIMG_") || name.contains(".MP.") ||
                                name.endsWith(".MP.JPG") -> flags = flags or 8
                        }
                        when {
                            name.contains("PORTRAIT") -> flags = flags or 16
                        }
                        flags
                    } else {
                        0L
                    },
                )
            }
            .sortedWith(compareByDescending { it.creationDate ?: Instant.EPOCH })
    }

    /**
     * Reads the location, capture time and lens of one asset. Any failure to open or read the file
     * yields an entry with size -1, so the asset is read again on the next pass.
     */
    private fun readItemMetadata(
        item: MediaRow,
        includeLocation: Boolean,
    ): FileEntry {
        // With location allowed, setRequireOriginal asks MediaStore for the file with its location
        // intact; if that call throws, the plain URI is read instead.
        val readable = if (includeLocation) {
            runCatching {
                MediaStore.setRequireOriginal(item.uri)
            }.getOrElse { item.uri }
        } else {
            item.uri
        }
        return try {
            // A null descriptor gives an entry without metadata but with the current modified time
            // and size, so the file is read again only when it changes or when location becomes
            // allowed.
            contentResolver.openFileDescriptor(readable, "r")?.use { descriptor ->
                if (item.isVideo) {
                    FileInputStream(descriptor.fileDescriptor).channel.use { channel ->
                        val readPermittedFields = AppUtils.readMp4Metadata(channel)
                        // The QuickTime ISO 6709 key is tried before the generic location key, and
                        // either string is parsed only with location access.
                        val locationString =
                            (readPermittedFields["com.apple.quicktime.location.ISO6709"] as? String)
                                ?: (readPermittedFields["location"] as? String)
                        val coordinate = if (locationString != null && includeLocation) {
                            AppUtils.parseLatLon(locationString)
                        } else {
                            null
                        }
                        FileEntry(
                            modified = item.dateModified,
                            size = item.size,
                            latitude = coordinate?.first,
                            longitude = coordinate?.second,
                            horizontalAccuracy = null,
                            locationRead = includeLocation,
                        )
                    }
                } else {
                    // ExifInterface reads through the descriptor, which stays open until the
                    // enclosing use block returns.
                    val exif = ExifInterface(descriptor.fileDescriptor)
                    // latLong gives a two-element array; a NaN or infinite value in either slot
                    // counts as no location.
                    val location =
                        if (includeLocation) exif.latLong?.takeIf { it[0].isFinite() && it[1].isFinite() } else null
                    val accuracy = if (location != null) {
                        // The positioning error is parsed only when the tag is present; a missing
                        // tag, an unparsable value or a negative error give a null accuracy, so
                        // 5.0 is kept and -1.0 becomes null.
                        val positioningError = exif.getAttribute("GPSHPositioningError")?.let {
                            try {
                                exif.getAttributeDouble("GPSHPositioningError", -1.0)
                            } catch (e: NumberFormatException) {
                                -1.0
                            }
                        } ?: -1.0
                        positioningError.takeIf { it >= 0 }
                    } else {
                        null
                    }
                    // Capture time combines DateTimeOriginal with its sub-second and offset tags,
                    // and the device's zone is passed to parseInstant alongside them.
                    val captured = exif.getAttribute("DateTimeOriginal")
                    val fraction = exif.getAttribute("SubSecTimeOriginal")
                    val offset = exif.getAttribute("OffsetTimeOriginal")
                    val capturedInstant =
                        PhotoTimestamps.parseInstant(captured, fraction, offset, ZoneId.systemDefault())
                    // The lens counts as front-facing when LensModel, lower-cased, contains front
                    // or selfie; a missing tag gives false.
                    FileEntry(
                        modified = item.dateModified,
                        size = item.size,
                        latitude = location?.get(0),
                        longitude = location?.get(1),
                        horizontalAccuracy = accuracy,
                        frontCamera = exif.getAttribute("LensModel")
                            ?.lowercase(Locale.ROOT)
                            ?.let { "front" in it || "selfie" in it }
                            ?: false,
                        locationRead = includeLocation,
                        captured = capturedInstant?.toEpochMilli(),
                    )
                }
            } ?: FileEntry(modified = item.dateModified, size = item.size, locationRead = includeLocation)
        } catch (e: Exception) {
            // Only the exception's class name is logged, at debug level.
            log(
                Log.DEBUG,
                AppUtils.indexTag.source as String,
                "metadata of ${item.id} not read: ${e.javaClass.simpleName}",
            )
            // Size -1 never matches a real row size and locationRead is false, so this asset is
            // read again on the next pass.
            FileEntry(modified = item.dateModified, size = -1, locationRead = false)
        }
    }

    /**
     * Runs one query on collection and hands each row to append as a MediaRow whose id is its
     * content URI string, the form that parseMediaStoreUri later reads back.
     */
    private fun queryMediaRows(
        collection: Uri,
        selection: String?,
        args: Array<String>?,
        video: Boolean,
        append: (MediaRow) -> Unit,
    ) {
        val columns = buildList {
            add(MediaStore.MediaColumns._ID)
            add(MediaStore.MediaColumns.VOLUME_NAME)
            add(MediaStore.MediaColumns.DISPLAY_NAME)
            add(MediaStore.MediaColumns.RELATIVE_PATH)
            add(MediaStore.MediaColumns.DATE_TAKEN)
            add(MediaStore.MediaColumns.DATE_ADDED)
            add(MediaStore.MediaColumns.DATE_MODIFIED)
            add(MediaStore.MediaColumns.WIDTH)
            add(MediaStore.MediaColumns.HEIGHT)
            add(MediaStore.MediaColumns.ORIENTATION)
            add(MediaStore.MediaColumns.DURATION)
            add(MediaStore.MediaColumns.SIZE)
            // IS_FAVORITE exists only from API 30, so it is requested only there; on older devices
            // getColumnIndex returns -1 and every row reads as not favorite.
            if (android.os.Build.VERSION.SDK_INT >= 30) add(MediaStore.MediaColumns.IS_FAVORITE)
        }.toTypedArray()
        // A null cursor appends nothing; every other column is required, and getColumnIndexOrThrow
        // throws if the provider lacks one.
        contentResolver.query(
            collection,
            columns,
            selection,
            args,
            null,
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val volumeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.VOLUME_NAME)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
            val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)
            val takenColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_TAKEN)
            val addedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
            val modifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
            val widthColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH)
            val heightColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)
            val orientationColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.ORIENTATION)
            val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
            val favoriteColumn = cursor.getColumnIndex(MediaStore.MediaColumns.IS_FAVORITE)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                // A row without a volume name is placed on the primary external volume so that a
                // URI can still be built for it.
                val volume = cursor.getString(volumeColumn) ?: MediaStore.VOLUME_EXTERNAL_PRIMARY
                // The URI uses the row's own volume, not the queried collection, so rows from a
                // query over all external volumes each get a URI naming their volume.
                val uri = ContentUris.withAppendedId(contentUriFor(volume, video), id)
                // DATE_TAKEN and DATE_ADDED that are missing, zero or negative become null, while
                // a missing modified time, duration or size becomes 0.
                append(
                    MediaRow(
                        uri.toString(), uri, video,
                        cursor.getString(nameColumn), cursor.getString(pathColumn),
                        cursor.getLongOrNull(takenColumn)?.takeIf { it > 0 },
                        cursor.getLongOrNull(addedColumn)?.takeIf { it > 0 },
                        cursor.getLongOrNull(modifiedColumn) ?: 0L,
                        cursor.getInt(widthColumn), cursor.getInt(heightColumn),
                        cursor.getInt(orientationColumn),
                        cursor.getLongOrNull(durationColumn) ?: 0L,
                        cursor.getLongOrNull(sizeColumn) ?: 0L,
                        favoriteColumn >= 0 && cursor.getInt(favoriteColumn) == 1,
                    ),
                )
            }
        }
    }

    /**
     * Accepts only content URIs of the media authority with at least four path segments: the first
     * is the volume, the second images or video, the last a numeric id. Segments external_primary,
     * images, media, 42 give that volume, not a video, id 42; anything else gives null.
     */
    private fun parseMediaStoreUri(uri: String): MediaStoreId? {
        val parsed = Uri.parse(uri)
        if (parsed.scheme != "content" || parsed.authority != MediaStore.AUTHORITY) return null
        val segments = parsed.pathSegments
        if (segments.size < 4) return null
        val id = segments.last().toLongOrNull() ?: return null
        val isVideo = when (segments[1]) {
            "images" -> false
            "video" -> true
            else -> return null
        }
        return MediaStoreId(segments[0], isVideo, id)
    }

    /** Resolves an asset id back to its content URI and whether it is a video. */
    fun resolveMediaUri(itemId: String): Pair<Uri, Boolean> {
        // Any id that parseMediaStoreUri rejects is reported as an asset no longer in the library.
        val (volume, isVideo, id) = parseMediaStoreUri(itemId)
            ?: throw AssetUnavailableException("asset $itemId is no longer in the library")
        return ContentUris.withAppendedId(contentUriFor(volume, isVideo), id) to isVideo
    }

    /**
     * Counts the image and video rows of [volume] added up to [generation], trashed and pending
     * rows included.
     */
    private fun countRowsUpTo(generation: Long, volume: String): Long {
        // The count serves parseVolumeChanges: a deleted row never shows up among modified rows,
        // so a count below the saved one is the only sign of it.
        var count = 0L
        for (video in listOf(false, true)) {
            val args = Bundle().apply {
                // Trashed and pending rows are matched as well, so trashing or restoring an item,
                // or finishing a pending write, leaves the count unchanged.
                putString(ContentResolver.QUERY_ARG_SQL_SELECTION, "${MediaStore.MediaColumns.GENERATION_ADDED} <= ?")
                putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, arrayOf(generation.toString()))
                putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_INCLUDE)
                putInt(MediaStore.QUERY_ARG_MATCH_PENDING, MediaStore.MATCH_INCLUDE)
            }
            // Only the cursor's row count is used, so the projection asks for _ID alone.
            contentResolver.query(contentUriFor(volume, video), arrayOf(MediaStore.MediaColumns._ID), args, null)?.use { count += it.count.toLong() }
        }
        return count
    }

    /**
     * Builds the images or video collection URI of one volume, for queries and for item URIs
     * alike.
     */
    private fun contentUriFor(volume: String, video: Boolean): Uri = if (video) {
        MediaStore.Video.Media.getContentUri(volume)
    } else {
        MediaStore.Images.Media.getContentUri(volume)
    }

    /**
     * Guards metadataCache; held only for the read and the swap in loadMediaItems, never across
     * file reads.
     */
    private val cacheLock = Any()

    private var pendingCount = 0

    /**
     * Images are queried when photos or screenshots are wanted, since the two are told apart only
     * after the rows are read.
     */
    private fun hasMediaKind(video: Boolean, kinds: Set<MediaKind>) = if (video) {
        MediaKind.video in kinds
    } else {
        MediaKind.photo in kinds || MediaKind.screenshot in kinds
    }

    /** The change rows a versioned token denotes, or null when one cannot be answered. */
    private fun parseVolumeChanges(bytes: ByteArray): LibraryChanges? {
        // A missing or mistyped field, a format other than 1, or an access status different from
        // the current one makes the token unusable and returns null.
        val saved = asMap(JsonUtil.parseJsonBytes(bytes)) ?: return null
        if (asInt(saved["format"]) != 1) return null
        if (asString(saved["access"]) != authorizationStatus().name) return null
        val savedVolumes = saved["volumes"] as? List<*> ?: return null
        val savedVolumeObjects = savedVolumes.mapNotNull { asMap(it) }
        // The saved volume names must equal today's sorted list, so mounting or removing a volume
        // invalidates the token; encodeVolumeState writes them sorted for this comparison.
        val volumes = MediaStore.getExternalVolumeNames(appContext).sorted()
        if (volumes != savedVolumeObjects.mapNotNull { asString(it["volume"]) }) return null

        val additions = HashSet<String>()
        val removals = HashSet<String>()
        val updates = HashSet<String>()
        for (saved in savedVolumeObjects) {
            val volume = asString(saved["volume"]) ?: return null
            // A different volume version means its generation numbers cannot be compared with the
            // saved one.
            if (MediaStore.getVersion(appContext, volume) != asString(saved["version"])) return null

            val generation = asLong(saved["generation"]) ?: return null
            val savedCount = asLong(saved["count"]) ?: return null
            // Rows modified after the saved generation are read from both collections, trashed
            // rows included so that trashing shows up as a removal.
            for (video in listOf(false, true)) {
                val args = Bundle().apply {
                    putString(
                        ContentResolver.QUERY_ARG_SQL_SELECTION,
                        "${MediaStore.MediaColumns.GENERATION_MODIFIED} > ?",
                    )
                    putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, arrayOf(generation.toString()))
                    putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_INCLUDE)
                }
                val projection = arrayOf(
                    MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.GENERATION_ADDED,
                    MediaStore.MediaColumns.IS_TRASHED,
                )
                contentResolver.query(contentUriFor(volume, video), projection, args, null)?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val uri = ContentUris.withAppendedId(
                            contentUriFor(volume, video),
                            cursor.getLong(0),
                        ).toString()
                        // A trashed row is a removal; otherwise a row added after the saved
                        // generation is an addition and any other row an update. With a saved
                        // generation of 120, a row added at 125 is an addition, and one added at
                        // 90 and modified at 130 is an update.
                        when {
                            cursor.getInt(2) == 1 -> removals.add(uri)
                            cursor.getLong(1) > generation -> additions.add(uri)
                            else -> updates.add(uri)
                        }
                    }
                }
            }
            // Deletions leave no row behind for the query above, so when fewer rows up to the
            // saved generation remain than were counted, say 298 against 300, the token cannot be
            // answered.
            if (countRowsUpTo(generation, volume) < savedCount) return null
        }
        // The sets hold content URI strings in the same form as asset ids, gathered across all
        // volumes.
        return LibraryChanges(additions, updates, removals)
    }

    /**
     * Zero is PackageManager.PERMISSION_GRANTED.
     */
    private fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(appContext, permission) == 0

    /**
     * Created together with observer on the first call to observe; both stay null until then.
     */
    internal var workerThread: HandlerThread? = null
    internal var observer: ContentObserver? = null

    /**
     * Calls [onChange] on a worker thread each time the images or videos of the library change,
     * until the returned handle is closed. All registrations share one observer and its thread.
     */
    fun observe(onChange: () -> Any?): ObserverHandle = synchronized(this) {
        // The callback map has its own lock because onChange reads it on the worker thread while
        // observe runs on the caller's.
        val key = synchronized(stateHolder.lock) {
            val key = nextObserverKey++
            stateHolder.value[key] = onChange
            key
        }
        // Only the first registration starts the thread and registers the observer; later ones
        // only add their callback.
        if (observer == null) {
            val thread = HandlerThread("cyvidex.library").also { it.start() }
            val libraryObserver = object : ContentObserver(Handler(thread.looper)) {
                // Callbacks are copied under the lock and run outside it, so a callback may
                // register or close a handle without changing the map during iteration.
                override fun onChange(selfChange: Boolean) {
                    val callbacks = synchronized(stateHolder.lock) { stateHolder.value.values.toList() }
                    callbacks.forEach { it() }
                }
            }
            // Descendant notifications are on, so a change to a single item under either
            // collection also triggers onChange.
            contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, libraryObserver)
            contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, libraryObserver)
            workerThread = thread
            observer = libraryObserver
        }
        ObserverHandle(this, key)
    }

    /**
     * Asks for media access when it is not granted yet, or for the media location grant when it is,
     * and returns the status afterwards. Without a launcher the current status is returned.
     */
    suspend fun requestAuthorization(): PermissionStatus {
        // Without a launcher nothing can be asked, so the status is only read.
        val launcher = permissionLauncher ?: return authorizationStatus()
        val status = authorizationStatus()
        if (status == PermissionStatus.authorized || status == PermissionStatus.limited) {
            if (hasPermission(Manifest.permission.ACCESS_MEDIA_LOCATION)) return authorizationStatus()
            // A failed location request is ignored; the status returned does not depend on the
            // location grant anyway.
            runCatching { launcher.requestPermissions(arrayOf(Manifest.permission.ACCESS_MEDIA_LOCATION)) }
            return authorizationStatus()
        }
        // The flag is written before asking, so after any request a status without grants reads as
        // denied rather than notDetermined.
        preferences.edit().putBoolean(KEY_REQUESTED, true).apply()
        launcher.requestPermissions(PackCatalogs.mediaPermissions())
        return authorizationStatus()
    }

    /**
     * From API 33 images and videos are granted separately: both give authorized, while either one
     * alone or, from API 34, a user selection gives limited.
     */
    fun authorizationStatus(): PermissionStatus = if (android.os.Build.VERSION.SDK_INT >= 33) {
        val images = hasPermission(Manifest.permission.READ_MEDIA_IMAGES)
        val videos = hasPermission(Manifest.permission.READ_MEDIA_VIDEO)
        when {
            images && videos -> PermissionStatus.authorized
            images || videos -> PermissionStatus.limited
            android.os.Build.VERSION.SDK_INT >= 34 &&
                hasPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) -> PermissionStatus.limited
            preferences.getBoolean(KEY_REQUESTED, false) -> PermissionStatus.denied
            else -> PermissionStatus.notDetermined
        }
    } else {
        // Before API 33 the single storage read grant decides authorized.
        when {
            hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) -> PermissionStatus.authorized
            preferences.getBoolean(KEY_REQUESTED, false) -> PermissionStatus.denied
            else -> PermissionStatus.notDetermined
        }
    }

    private companion object {
        const val KEY_REQUESTED = "requested"
    }

    /**
     * Encodes the access status and the generation, version and row count of every external volume.
     * Null below API 30, without granted access, or when any read fails.
     */
    fun encodeVolumeState(): ByteArray? {
        // Volume generations exist only from API 30, and a token is written only while access is
        // granted, whose status name it records.
        if (android.os.Build.VERSION.SDK_INT < 30 || !authorizationStatus().isGranted) return null
        return runCatching {
            MediaStore.getExternalVolumeNames(appContext).sorted().map { volume ->
                val generation = MediaStore.getGeneration(appContext, volume)
                val version = MediaStore.getVersion(appContext, volume)
                // The count is taken up to the generation just read, the same bound countRowsUpTo
                // applies when the token is parsed.
                val count = countRowsUpTo(generation, volume)
                mapOf(
                    "volume" to volume,
                    "version" to version,
                    "generation" to generation,
                    "count" to count,
                )
            }
                .let {
                    // The format number and access name are the first things parseVolumeChanges
                    // checks; a change in either makes an older token unusable.
                    mapOf(
                        "format" to 1,
                        "access" to authorizationStatus().name,
                        "volumes" to it,
                    )
                }
                .let { JsonUtil.toJsonString(it).toByteArray(Charsets.UTF_8) }
        }.getOrNull()
    }

    /**
     * The library: every image and video row of the external volumes whose kind is in [kinds],
     * built into assets newest first (the metadata cache is trimmed to the rows seen). The indexing
     * pass works through them in slices.
     */
    suspend fun fetchLibrary(kinds: Set<MediaKind>): List<LibraryAsset> {
        val rows = ArrayList<MediaRow>()
        for (video in listOf(false, true)) {
            if (hasMediaKind(video, kinds)) {
                // The external volume name covers every external volume in one query per media
                // type, and each row's URI still names its own volume.
                queryMediaRows(contentUriFor(MediaStore.VOLUME_EXTERNAL, video), null, null, video) { rows.add(it) }
            }
        }
        // Passing true lets loadMediaItems drop cache entries of rows that are no longer present.
        return loadMediaItems(rows, kinds, true)
    }

    /**
     * The picture of [assetId] (a video's frame thumbnail) as RGB pixels, at most [maxSide] on its
     * long edge. An asset that can't be read throws AssetUnavailableException.
     */
    fun loadPreview(assetId: String, maxSide: Int): RgbImage {
        val (uri, isVideo) = resolveMediaUri(assetId)
        val bitmap = try {
            // From API 29 loadThumbnail is asked for a picture sized for a maxSide square; older
            // devices use the mini video thumbnail or decode the full image, which the scaling
            // below shrinks.
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                contentResolver.loadThumbnail(uri, android.util.Size(maxSide, maxSide), null)
            } else if (isVideo) {
                MediaStore.Video.Thumbnails.getThumbnail(contentResolver, ContentUris.parseId(uri), MediaStore.Video.Thumbnails.MINI_KIND, null)
            } else {
                contentResolver.openInputStream(uri)?.use { android.graphics.BitmapFactory.decodeStream(it) }
            }
        } catch (e: Exception) {
            // Read failures and a null bitmap both become AssetUnavailableException, the same type
            // resolveMediaUri throws, so callers handle one exception.
            throw AssetUnavailableException("asset $assetId could not be read: ${e.message}")
        } ?: throw AssetUnavailableException("asset $assetId could not be decoded")
        // Pictures are only ever shrunk: a 4000x3000 bitmap with maxSide 512 gives scale 0.128 and
        // 512x384, while a 300x200 one keeps scale 1.0 and is not copied. The 1 in maxOf keeps a
        // zero-sized bitmap from dividing by zero.
        val scale = minOf(1.0, maxSide.toDouble() / maxOf(bitmap.width, bitmap.height, 1))
        val width = maxOf(1, (bitmap.width * scale).toInt())
        val height = maxOf(1, (bitmap.height * scale).toInt())
        val scaled = if (scale < 1.0) android.graphics.Bitmap.createScaledBitmap(bitmap, width, height, true) else bitmap
        // getPixels fills one ARGB int per pixel, row by row.
        val pixels = IntArray(scaled.width * scaled.height)
        scaled.getPixels(pixels, 0, scaled.width, 0, 0, scaled.width, scaled.height)
        val rgb = ByteArray(pixels.size * 3)
        for (p in pixels.indices) {
            // toByte keeps the low byte after each shift, giving red, green and blue in order;
            // alpha is dropped, so the buffer holds width times height times 3 bytes.
            rgb[p * 3] = (pixels[p] shr 16).toByte()
            rgb[p * 3 + 1] = (pixels[p] shr 8).toByte()
            rgb[p * 3 + 2] = pixels[p].toByte()
        }
        return RgbImage(rgb, scaled.width, scaled.height)
    }
}
