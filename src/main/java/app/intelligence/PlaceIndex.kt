/*
 * Serves place lookups from three untyped slots, version, nodes and cache, whose contents depend
 * on the constructor that built the instance. The rules-pack constructor stores a release string
 * and two maps, which rulesFor reads to merge category rules for a point of interest. The
 * no-argument constructor stores a lock and a map, which register and getCached use as a weak page
 * cache. The store-and-file constructor opens the base, cities and writable SQLite connections.
 * Each method casts the slots to the types its constructor stored, so calling it on an instance
 * built another way throws ClassCastException, while the static findNearby works on any
 * SqliteConnection.
 */
package app.intelligence

import app.flow.FlowFactory
import app.messaging2.MessageStore
import mathutil.CodeApi
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/** Shared holder: each constructor fills the three slots with its own values. */
public class PlaceIndex {
    /**
     * Slot contents by constructor: a release string and node and node-path maps for the rules
     * pack; a lock, a set and a map for the cache; connections for the store and file; lists,
     * arrays or providers otherwise.
     */
    @JvmField val version: Any?
    @JvmField val nodes: Any?
    @JvmField val cache: Any?

    /** Loads the category rules pack. */
    @Throws(IntelligenceException::class)
    constructor(store: MessageStore) {
        val map = store.readJson("resources/fsq-category-rules.json")

        (ValueCodec.asStringList(map["labels"]) ?: emptyList<Any?>()).toSet()
        // A pack without a string release gets the fixed fallback name, and missing nodes or
        // nodePaths become empty maps, so rulesFor then returns only defaults.
        version = (map["release"] as? String) ?: "fsq-os-2026-09-15"
        nodes   = AppUtils.asObjectMap(map["nodes"]) ?: emptyMap<Any?, Any?>()
        cache   = AppUtils.toLinkedMap(map["nodePaths"]) ?: emptyMap<Any?, Any?>()

        AppUtils.toLinkedMap(map["topics"])
        (ValueCodec.asStringList(map["diningHintExpansion"]) ?: emptyList<Any?>()).toSet()
    }

    constructor(
        labels: List<*>?,
        nodes: FloatArray?,
        cache: FloatArray?
    ) {
        this.version      = labels
        this.nodes        = nodes
        this.cache        = cache
    }

    // Each set bit of [mask] replaces the matching argument with its default.
    constructor(task: (() -> Any?)?, provider: (() -> Any?)?, otherProvider: (() -> Any?)?, mask: Int = 0) {
        // Example: mask 5 sets bits 1 and 4, so version gets DefaultFactory(12) and cache gets
        // FlowFactory(20), while nodes keeps provider.
        version = if ((mask and 1) != 0) DefaultFactory(12) else task
        nodes = if ((mask and 2) != 0) DefaultFactory(13) else provider
        cache = if ((mask and 4) != 0) FlowFactory(20) else otherProvider
    }

    /** Weak cache of [PageCache] entries, guarded by a lock. */
    constructor() {
        version = ReentrantLock()
        nodes = HashSet<Any?>()
        cache = HashMap<Any?, Any?>()
    }

    @Throws(IOException::class, DatabaseException::class)
    constructor(store: MessageStore, file: File) {
        // 1. Open the bundled base pack read-only, and the cities pack if one is configured
        val baseFile = store.resolveFile("geography/place-names-base.sqlite")
        // A missing base pack leaves version null instead of failing; because it is opened before
        // the try block, the catch closes it explicitly.
        version = if (baseFile.exists()) SqliteConnection(baseFile, true) else null
        var cities: SqliteConnection? = null
        var staging: SqliteConnection? = null
        try {

        // The cities pack is opened only when the config names one and that file exists; otherwise
        // nodes ends up null.
        var configuredCities = (store.config as Map<*, *>)["placeNamesCities"] as String?
        if (configuredCities == null || !store.resolveFile(configuredCities).exists()) {
            configuredCities = null
        }
        cities = if (configuredCities != null) {
            SqliteConnection(store.resolveFile(configuredCities), true)
        } else {
            null
        }

        // 2. Open the writable database and create its schema
        staging = SqliteConnection(file, false)
        // Write-ahead logging is switched on before the schema script runs, and every statement
        // uses IF NOT EXISTS, so reopening an existing file keeps its tables and rows.
        staging.executeScript("PRAGMA journal_mode=WAL;")
        staging.executeScript("""
            CREATE TABLE IF NOT EXISTS places(key INTEGER PRIMARY KEY,id TEXT NOT NULL UNIQUE,kind INTEGER NOT NULL,name TEXT NOT NULL,country TEXT,
                admin1 TEXT,state TEXT,latitude REAL,longitude REAL,population INTEGER,timezone TEXT,source_order INTEGER);
            CREATE TABLE IF NOT EXISTS aliases(name TEXT,place INTEGER,code_alias INTEGER,primary_name INTEGER,
                PRIMARY KEY(name,place,code_alias)) WITHOUT ROWID;
            CREATE TABLE IF NOT EXISTS metadata(max_words INTEGER,version TEXT,cities INTEGER,limited INTEGER,neighborhoods INTEGER,areas INTEGER);
            CREATE TABLE IF NOT EXISTS areas(place TEXT NOT NULL,country TEXT NOT NULL,level INTEGER NOT NULL,min_latitude REAL,min_longitude REAL,
                max_latitude REAL,max_longitude REAL,rings BLOB NOT NULL,points BLOB NOT NULL);
            CREATE INDEX IF NOT EXISTS areas_by_place ON areas(place);
            CREATE INDEX IF NOT EXISTS places_by_lat ON places(latitude);
        """.trimIndent())
        } catch (e: Throwable) {
            // Any failure, including a config that is not a map, closes the connections opened so
            // far, newest first, and then rethrows the original error.
            staging?.close()
            cities?.close()
            (version as SqliteConnection?)?.close()
            throw e
        }
        nodes = cities
        cache = staging
    }

    constructor(labels: List<*>?, similarity: FloatArray, hubness: FloatArray, cache: DoubleArray?) {
        version = labels
        nodes = similarity
        this.cache = cache
    }

    /**
     * Returns null when nothing was registered under identifier or the page has since been garbage
     * collected; it needs the lock and map from the no-argument constructor.
     */
    public fun getCached(identifier: String): PageCache? = (version as ReentrantLock).withLock {
        val reference = (cache as HashMap<*, *>)[identifier] as WeakReference<*>?
        reference?.get() as PageCache?
    }

    /** Keeps [page] weakly under [identifier] for getCached; only on an instance built by the no-argument constructor. */
    public fun register(identifier: String, page: PageCache) {
        (version as ReentrantLock).withLock {
            @Suppress("UNCHECKED_CAST")
            (cache as HashMap<Any?, Any?>)[identifier] = WeakReference(page)
        }
    }

    public fun rulesFor(poi: PointOfInterest): Rule {
        val query = poi
        // A hierarchy that is not a list throws here. The display category is consulted only when
        // the hierarchy is empty, first through the nodePaths map and then through
        // CodeApi.pathsFor.
        var paths = query.hierarchy as List<*>
        val category = query.displayCategory
        if (paths.isEmpty() && category != null) {
            paths = (cache as Map<*, *>)[category] as List<*>? ?: CodeApi.pathsFor(category)
        }
        // Every field starts at false, zero or empty, and stays that way when no path has a node.
        val result = Rule()
        result.amenity = false
        result.commercial = false
        result.hint = false
        result.dining = false
        result.pinAllowanceMeters = 0.0
        result.terms = emptyList()
        result.excludedTerms = emptyList()
        result.roles = emptyList()
        result.acceptedTopics = emptyList()
        result.excludedNamePhrases = emptyList()
        // Paths are applied in order and each key present overwrites its field, so later paths
        // win: for paths [a, b], if a sets terms [x] and b sets [y], the result is [y]; if b has
        // no terms, [x] stays.
        for (path in paths) {
            val draft = (nodes as Map<*, *>)[path as String] as Map<*, *>? ?: continue
            (draft["amenity"] as? Boolean)?.also { result.amenity = it }
            (draft["commercial"] as? Boolean)?.also { result.commercial = it }
            (draft["hint"] as? Boolean)?.also { result.hint = it }
            (draft["dining"] as? Boolean)?.also { result.dining = it }
            ValueCodec.asDouble(draft["pinAllowanceMeters"])?.also { result.pinAllowanceMeters = it.toDouble() }
            ValueCodec.asStringList(draft["terms"])?.also { result.terms = it }
            ValueCodec.asStringList(draft["excludedTerms"])?.also { result.excludedTerms = it }
            ValueCodec.asStringList(draft["roles"])?.also { result.roles = it }
            ValueCodec.asStringList(draft["acceptedTopics"])?.also { result.acceptedTopics = it }
            ValueCodec.asStringList(draft["excludedNamePhrases"])?.also { result.excludedNamePhrases = it }
        }
        // The path itself turns dining on, even after a node set it false.
        if ("dining_and_drinking" in paths) result.dining = true
        return result
    }

    public companion object {
        /** Places of the given [kinds] within [radiusKm] of the coordinate, each with its distance in km. */
        @JvmStatic public fun findNearby(connection: SqliteConnection, latitude: Double, longitude: Double, radiusKm: Double, kinds: List<*>): ArrayList<LocalityMatch> {
            // Bounding box: about 111 km per degree of latitude, and a degree of longitude shrinks
            // with cos(latitude), clamped at 0.1 so the box stays finite near the poles. Example:
            // 10 km at latitude 60 gives latDelta ≈ 0.090 and lonDelta ≈ 10 / (0.5 × 111) ≈ 0.180.
            val latDelta = radiusKm / 111.0
            val lonDelta = radiusKm / (Math.max(0.1, Math.cos(3.141592653589793 * latitude / 180.0)) * 111.0)

            val kindList = kinds.joinToString(",")

            // A query failing with IntelligenceException gives an empty result instead of
            // propagating.
            val rows: List<ValueBundle> = try {
                connection.queryRowsArgs(("\n                SELECT id, kind, name, country, admin1, state, latitude, longitude, population, timezone FROM places\n                WHERE kind IN (" + kindList + ") AND latitude BETWEEN ? AND ? AND longitude BETWEEN ? AND ?\n                ").trimIndent(), latitude - latDelta, latDelta + latitude, longitude - lonDelta, lonDelta + longitude)
            } catch (e: IntelligenceException) { emptyList<ValueBundle>() }

            val matches = ArrayList<LocalityMatch>()
            // The box is only a coarse filter: rows that fail to parse or lack coordinates are
            // skipped, and rows farther than radiusKm by AppUtils.distanceMeters are dropped.
            // Matches keep the query's row order and are not sorted by distance.
            for (row in rows) {
                val match = PackCatalogs.parsePlace(row)
                val element = if (match != null) {
                    val lat = match.latitude ?: continue
                    val lon = match.longitude ?: continue
                    val dist = AppUtils.distanceMeters(latitude, longitude, lat, lon) / 1000
                    if (dist <= radiusKm) LocalityMatch(match, dist) else continue
                } else continue
                
                matches.add(element)
            }
            return matches
        }
    }
}
