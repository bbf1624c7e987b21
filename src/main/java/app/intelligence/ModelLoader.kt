package app.intelligence

import app.util2.TaggedHolder
import java.net.URI

/**
 * Hands out where each part of the catalog's packs is downloaded from, and fetches the catalog
 * again when a source stops working (for example an expired direct URL).
 */
internal class ModelLoader(
    private val client: DeviceSessionClient,
    private val withPeople: Boolean,
    catalog: IndexTables,
) {
    val cache = TaggedHolder(PartSources(catalog))

    /**
     * A fresh source for the part after the one handed out at [generation] failed. When another
     * part has refreshed the catalog meanwhile its sources are used; otherwise the catalog is
     * fetched again. A catalog that no longer lists the same manifest throws
     * InvalidInputException, so the install starts over.
     */
    suspend fun refreshSource(generation: Int, manifest: AssetManifest, index: Int): Pair<ApiFailure, Int> {
        val current = cache.invokeSynchronized { if (it.generation != generation) it.sourceFor(manifest, index) else null }
        if (current != null) return current
        val fresh = PackCatalogs.defaultInstance.fetchCatalog(client, withPeople)
        if (PartSources(fresh).entryFor(manifest) == null) {
            throw InvalidInputException("the catalog no longer lists ${manifest.packID} ${manifest.version}")
        }
        return cache.invokeSynchronized {
            if (it.generation == generation) {
                it.catalog = fresh
                it.generation++
            }
            it.sourceFor(manifest, index)
        }
    }

    /** The catalog the sources come from, its generation, and how many parts came by direct URL. */
    class PartSources(var catalog: IndexTables) {
        var generation = 0
        var directDownloads = 0

        fun entryFor(manifest: AssetManifest): AssetCatalogEntry? =
            catalog.order.filterIsInstance<AssetCatalogEntry>().firstOrNull { it.manifest == manifest }

        /** The part's direct URL when the catalog gives one, else its API path. */
        fun sourceFor(manifest: AssetManifest, index: Int): Pair<ApiFailure, Int> {
            val entry = entryFor(manifest)
            val url = entry?.partURLs?.getOrNull(index)
            val source = if (url != null) {
                DirectSource(URI(url.toString()))
            } else {
                ApiPath(entry?.partPaths?.getOrNull(index) ?: "/assets/${manifest.packID}/${manifest.version}/part-$index")
            }
            return source to generation
        }
    }
}
