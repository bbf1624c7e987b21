/*
 * Builds a PhotoSource for an account, a local model and search options. It resolves the server
 * address and derives on-disk locations under the app's no-backup directory. It also assembles a
 * ServerConfiguration and hands it, with the storage, keystore, media metadata, place index and
 * model policy, to a PhotoEngine through one EngineConfig. Each call builds new objects. The only
 * shared effect is on the process-wide HealthMonitors.current.
 */
package app.photos

import android.content.Context
import android.os.PowerManager
import app.engine.EngineConfig
import app.engine.PhotoEngine
import app.intelligence.AndroidHealthMonitor
import app.intelligence.AttestationMode
import app.flow.FlowFactory
import app.intelligence.HealthMonitors
import app.intelligence.MediaMetadataCache
import app.intelligence.MediaStoreAssets
import app.intelligence.ModelComputePolicy
import app.intelligence.NetworkStateMonitor
import app.intelligence.PackCatalogs
import app.intelligence.PlaceIndex
import app.intelligence.SealedKeystoreStore
import app.intelligence.ServerConfiguration
import app.intelligence.SharedModelCache
import app.intelligence.StorageHelper
import java.io.File
import java.net.URI
import okhttp3.Interceptor

/**
 * Implements the three-argument function type, so callers invoke the factory like a function; it
 * keeps only the context between calls.
 */
internal class PhotoSearchFactory(private val context: Context) : (PhotoAccount, LocalModel, MyPhotosOptions) -> PhotoSource {
	override operator fun invoke(account: PhotoAccount, model: LocalModel, options: MyPhotosOptions): PhotoSource {
		// Trailing slashes are trimmed so an endpoint ending in "/" and one without give the same
		// base URI and therefore the same model-cache digest.
		val baseUrl = URI(account.endpoint.trimEnd('/'))
		val apiPath = "/api/v1/photo-intelligence"
		// This trust root's key ID and public key also feed the model-cache identity below.
		val trustRoot = PhotoViewModel.emptyConfig
		val attestationMode = AttestationMode.keyAttestation
		val clientVersion = "0.1.212"
		val interceptors = emptyList<Interceptor>()
		val query = options.toQuery()
		val appKey = AppGlobals.defaultState
		// The model's key names the per-account folder and the keystore store.
		val userScopeKey: String? = model.key
		val appContext = context.applicationContext
		// Install the Android health monitor once per process.
		if (HealthMonitors.current !is AndroidHealthMonitor) {
			// Any other monitor type is replaced, while an existing AndroidHealthMonitor is kept
			// and not rebuilt.
			HealthMonitors.current = AndroidHealthMonitor(appContext)
		}
		// Android leaves the no-backup directory out of automatic backups.
		val root = File(appContext.noBackupFilesDir, "CyviDex")
		// The cache stays null when there is no scope key.
		val cache = userScopeKey?.let {
			// Models are shared per server and trust root, keyed by a shortened digest.
			val identity = PackCatalogs.sha256Hex("$baseUrl|$apiPath|${trustRoot.keyID}|${trustRoot.publicKeyBase64}").take(32)
			// The model folder and the installed-models keystore name carry the same
			// 32-hex-character identity, so each server and trust root pair gets one matching
			// folder and keystore.
			SharedModelCache(File(root, "models/$identity"), SealedKeystoreStore(appContext, "installed-models-$identity"))
		}
		// With no scope key the store uses the CyviDex root itself, not an accounts/ subfolder.
		val modelStore =
			if (userScopeKey == null) StorageHelper(File(appContext.noBackupFilesDir, "CyviDex"), null)
			else StorageHelper(File(root, "accounts/$userScopeKey"), cache)
		// This monitor is set as the configuration's pathMonitor, and the configuration's
		// httpClient stays null.
		val httpClient = NetworkStateMonitor(appContext)
		val configuration = ServerConfiguration().apply {
			this.baseUrl = baseUrl
			this.trustRoot = trustRoot
			this.appKey = null
			this.clientVersion = clientVersion
			this.attestationMode = attestationMode
			this.interceptors = interceptors
			this.apiPath = apiPath
			this.pathMonitor = httpClient
			this.httpClient = null
		}
		// Each scope key gets its own keystore store, with "cyvidex" as the fallback name when
		// the key is null.
		val keystore = SealedKeystoreStore(appContext, userScopeKey ?: "cyvidex")
		// The metadata file sits under the model store's data directory, at
		// inventory/media-metadata.bin.
		val mediaMetadata = MediaStoreAssets(
			appContext,
			appKey,
			File(modelStore.getDataDir(), "inventory").resolve("media-metadata.bin")
		)
		val powerManager = appContext.applicationContext.getSystemService(PowerManager::class.java)
		val placeIndex = PlaceIndex(
			{ powerManager.isPowerSaveMode },
			PlaceDataCache(),
			FlowFactory(20)
		)
		// The engine gets a factory instead of an instance, and every call of this lambda creates
		// a new NliClassifierManager.
		val nliClassifierManager = { NliClassifierManager(appContext) }
		val metadataCache = MediaMetadataCache(appContext)
		val packageName = appContext.packageName
		val modelComputePolicy = ModelComputePolicy()
		// The same interceptor list is given to both the server configuration and the engine.
		return PhotoSource(PhotoEngine(EngineConfig().apply {
			this.server = configuration
			this.query = query
			this.localModel = modelStore
			this.keystore = keystore
			this.assetProvider = mediaMetadata
			this.placeIndex = placeIndex
			this.modelPolicy = modelComputePolicy
			this.interceptors = interceptors
			this.models = nliClassifierManager
			this.metadataCache = metadataCache
			this.packageName = packageName
		}))
	}
}
