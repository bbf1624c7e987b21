/*
 * Builds an offline indexing stack around one MLPipeline: a PhotoSearchEngine, place indexes, an
 * optional POI ranker, a PlaceSyncer, a metadata cache and a SearchEngine, most sharing that
 * pipeline and engine. If any step in init throws, the engine's SQLite connection and the pipeline
 * are closed before the error is rethrown. close() swaps a flag under its lock, so only the first
 * call releases the engine connection and the pipeline. Each release is wrapped in runCatching, so
 * one failing close does not stop the next.
 */
package app.intelligence

import app.flow.LambdaDispatch
import app.memory.search.PhotoSearchEngine
import app.messaging2.MessageStore
import app.util2.TaggedHolder
import java.io.File

/** Builds the indexing collaborators; closes them once, and the image analyzer only when [ownsResources]. */
internal class OfflineIndex(
    environment: MessageStore,
    layout: StorageHelper,
    deviceClient: DeviceSessionClient,
    options: IndexOptions,
    policy: ModelComputePolicy,
    imageAnalyzer: ImageAnalyzer,
    private val ownsResources: Boolean,
) : AutoCloseable {
    /**
     * Built before the init block's try, so a failure here (such as layout.data not being a File)
     * gets none of the cleanup below.
     */
    private val store =
        MLPipeline(
            assets = environment,
            computePolicy = policy,
            cacheDirectory = File(layout.getDataDir(), "cache/text-vectors"),
            detector = imageAnalyzer,
            catalogs = PackCatalogs.secondaryInstance,
            ageDomainFile = File(layout.data as File, "assets/.opened"),
        )

    /** The analysis pipeline that indexing runs each asset through. */
    val pipeline: MLPipeline get() = store

    val textStore: PhotoSearchEngine
    private val fsqStore: TaggedHolder<Pair<File, String>>?
    private val fsqPlaceStore: PoiRanker?
    val search: PlaceSyncer
    val graph: MediaMetadataCache
    val placeResolver: SearchEngine

    init {
        // Anything built here failing releases the search engine's connection and the pipeline before rethrowing.
        var builtEngine: PhotoSearchEngine? = null
        try {
            textStore = PhotoSearchEngine(layout, store.labelPrompts).also { builtEngine = it }
            val placeStore = TaggedHolder(environment)
            val placeNames = PlaceIndex(environment, File(layout.getDataDir(), "geography/place-names-v7.sqlite"))
            val missingAssets = PlaceIndex(environment)
            // A non-String version throws here and is handled by the catch below.
            val allowedFsqIndexVersion = missingAssets.version as String
            val placeCategories = PhotoSearchEngine(environment, "place-categories")
            if (options.places) {
                // Drops the "fsq-os-" prefix, so the folder name keeps only the rest of the
                // version string, while the holder below keeps the full string.
                val bundledPlaceIndexVersion = allowedFsqIndexVersion.replace("fsq-os-", "")
                fsqStore = TaggedHolder(Pair(
                    File(layout.getDataDir(), "fsq/$bundledPlaceIndexVersion/places-compact-refreshed-2023-09-15.sqlite"),
                    allowedFsqIndexVersion,
                ))
                fsqPlaceStore =
                    PoiRanker(environment, missingAssets, placeCategories, LambdaDispatch(this, store.textEncoder))
            } else {
                // With places off, the syncer gets null for both its regional store and its
                // search.
                fsqStore = null
                fsqPlaceStore = null
            }

            // Argument and local names differ: placeStore receives the text engine and fsqStore
            // receives the holder over environment.
            search =
                PlaceSyncer(
                    placeStore = textStore,
                    placeEncoders = store,
                    fsqStore = placeStore,
                    fsqBundle = placeNames,
                    fsqRegionalStore = fsqStore,
                    fsqSearch = fsqPlaceStore,
                    deviceClient = deviceClient,
                    options = options,
                )

            graph = MediaMetadataCache(textStore)

            placeResolver = SearchEngine(textStore, store, placeNames, placeCategories)
        } catch (t: Throwable) {
            // builtEngine is set only after the engine is constructed, so an earlier failure skips
            // this close; runCatching keeps a close error from replacing t.
            runCatching { builtEngine?.let { (it.owner as SqliteConnection).close() } }
            runCatching { store.close() }
            throw t
        }
    }

    /**
     * Declared after init, so it is initialized only after the whole init block completes.
     */
    private val closedFlag = TaggedHolder(false)

    override fun close() {
        val store = store
        // Marks the index closed and reports whether it already was.
        val wasClosed = synchronized(closedFlag.lock) {
            val previous = closedFlag.value as Boolean
            // Pairs the new value with the previous one; only the first caller gets false back.
            val update = Pair(true, previous)
            closedFlag.value = update.first
            update.second
        }
        // Second and later calls do nothing.
        if (!wasClosed) {
            runCatching { (textStore.owner as SqliteConnection).close() }
            runCatching { store.close() }
            // The safe cast leaves a detector that is not AutoCloseable untouched.
            if (ownsResources) runCatching { (store.detector as? AutoCloseable)?.close() }
        }
    }
}
