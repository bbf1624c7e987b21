package app.engine

import app.intelligence.IndexOptions
import app.intelligence.MediaMetadataCache
import app.intelligence.MediaStoreAssets
import app.intelligence.ModelComputePolicy
import app.intelligence.PlaceIndex
import app.intelligence.SealedKeystoreStore
import app.intelligence.ServerConfiguration
import app.intelligence.StorageHelper
import okhttp3.Interceptor

/**
 * What PhotoSearchFactory hands a [PhotoEngine]: the server, the indexing options ([query]), the
 * account's storage and the on-device collaborators. Every field is set before the engine is built.
 */
internal class EngineConfig {
    lateinit var server: ServerConfiguration
    lateinit var query: IndexOptions
    lateinit var localModel: StorageHelper
    lateinit var keystore: SealedKeystoreStore
    lateinit var assetProvider: MediaStoreAssets
    lateinit var placeIndex: PlaceIndex
    lateinit var modelPolicy: ModelComputePolicy
    var interceptors: List<Interceptor> = emptyList()
    /** Builds the classifier manager; called only when the engine needs it. */
    lateinit var models: () -> Any
    lateinit var metadataCache: MediaMetadataCache
    lateinit var packageName: String
}
