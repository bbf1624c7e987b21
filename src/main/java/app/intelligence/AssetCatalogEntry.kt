/*
 * Groups one asset's manifest, content key, optional flag and part locations.
 */
package app.intelligence

import java.net.URI

internal data class AssetCatalogEntry(
    val manifest: AssetManifest,
    val contentKeyID: String?,
    val optional: Boolean,
    val partPaths: List<String>,
    val partURLs: List<URI?>,
)
