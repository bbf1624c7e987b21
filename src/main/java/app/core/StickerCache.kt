package app.core

import android.content.Context
import app.model2.JsonHolder2
import app.model2.Sticker
import app.model2.StickerCatalog
import app.sessions.CatalogFetch
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * A prefs- and file-safe key for an account: the hex SHA-256 of its id, so the id itself is not
 * written out.
 */
fun storageKey(accountId: String): String =
    MessageDigest.getInstance("SHA-256").digest(accountId.toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }

/**
 * The sticker catalog and sticker files (J24). The catalog comes from the catalog host
 * ([CatalogFetch] id 2) and is kept as catalog.json under [stickerDir]; sticker files (.tgs) are
 * fetched from the catalog's base URL by [app.core.StickerFetchCoroutine] mode 0, checked against
 * their sha256 and kept beside it. The recently sent stickers are kept per account in the
 * "impo.stickers" preferences (RecentStickerSaver writes them).
 *
 * [init] must run once with the application context before the other members are used.
 */
object StickerCache {
    lateinit var app: Context
        private set

    /** The HTTP client the catalog and sticker downloads share; made on first use. */
    @JvmField
    val jsonParser: Lazy<OkHttpClient> = lazy { OkHttpClient() }

    private val catalogState = MutableStateFlow<StickerCatalog?>(null)

    /** The catalog last loaded (from disk or the host), or null before one was. */
    val catalog: StateFlow<StickerCatalog?> = catalogState.asStateFlow()

    /** Downloads running per sticker id; a second request for the same id waits for the first. */
    private val inFlight = HashMap<String, Deferred<ByteArray?>>()

    fun init(context: Context) {
        // The catalog loaded belongs to the earlier context's cache; this one's is read when asked.
        if (::app.isInitialized && app !== context.applicationContext) catalogState.value = null
        app = context.applicationContext
    }

    /** The directory of the cached catalog and sticker files. */
    @JvmStatic
    fun stickerDir(): File = File(app.cacheDir, "stickers").also { it.mkdirs() }

    /** Writes through a temporary file and a rename, so a reader never sees a half-written file. */
    @JvmStatic
    fun writeAtomically(file: File, bytes: ByteArray) {
        val part = File(file.path + ".part")
        part.writeBytes(bytes)
        if (!part.renameTo(file)) {
            part.delete()
        }
    }

    /** The ids of the stickers [accountId] sent last, newest first (the signed-out list when null). */
    fun loadRecent(accountId: String?): List<String> {
        val key = "recent." + (accountId?.let { storageKey(it) } ?: "local")
        val saved = app.getSharedPreferences("impo.stickers", Context.MODE_PRIVATE).getString(key, null)
        return saved?.split('\n')?.filter { it.isNotEmpty() } ?: emptyList()
    }

    /**
     * Loads the catalog: the cached copy unless [force] is set or none is cached, else from the
     * host, whose answer then replaces the cached copy. A failed fetch keeps the catalog already
     * loaded and returns it (null when there is none).
     */
    suspend fun refreshConfig(force: Boolean): StickerCatalog? = withContext(Dispatchers.IO) {
        val file = File(stickerDir(), "catalog.json")
        if (!force && catalogState.value == null && file.isFile) {
            runCatching { decode(file.readText()) }.getOrNull()?.let { catalogState.value = it }
        }
        if (!force && catalogState.value != null) return@withContext catalogState.value
        val text = runCatching {
            @Suppress("UNCHECKED_CAST")
            val fetch = CatalogFetch(2, 2, null) as suspend CoroutineScope.() -> Any?
            fetch(this) as String
        }.getOrNull() ?: return@withContext catalogState.value
        val loaded = runCatching { decode(text) }.getOrNull() ?: return@withContext catalogState.value
        writeAtomically(file, text.toByteArray(Charsets.UTF_8))
        catalogState.value = loaded
        loaded
    }

    private fun decode(text: String): StickerCatalog =
        JsonHolder2.json.decodeFromString(StickerCatalog.serializer(), text)

    /**
     * The bytes of the sticker with id [key], from the cache or downloaded; null when the catalog
     * has no such sticker or its file can't be had.
     */
    suspend fun getSticker(key: String): ByteArray? {
        val catalog = catalogState.value ?: refreshConfig(false) ?: return null
        val sticker = catalog.stickersById()[key] ?: return null
        return fetchDeduplicated(sticker, catalog.base.trimEnd('/') + "/" + sticker.file.trimStart('/'))
    }

    /** Downloads [sticker] from [url], one download per sticker id at a time. */
    suspend fun fetchDeduplicated(sticker: Sticker, url: String): ByteArray? {
        val mine = CompletableDeferred<ByteArray?>()
        val running = synchronized(inFlight) {
            inFlight[sticker.id] ?: mine.also { inFlight[sticker.id] = it }
        }
        if (running !== mine) return running.await()
        try {
            val bytes = withContext(Dispatchers.IO) {
                @Suppress("UNCHECKED_CAST")
                val fetch = StickerFetchCoroutine(sticker, url, null, 0) as suspend () -> ByteArray?
                runCatching { fetch() }.getOrNull()
            }
            mine.complete(bytes)
            return bytes
        } catch (failure: Throwable) {
            mine.completeExceptionally(failure)
            throw failure
        } finally {
            synchronized(inFlight) { inFlight.remove(sticker.id) }
        }
    }

    /**
     * Deletes the cached files of the pack [name] (sticker files are named by sticker id, "pack/id"
     * with '/' as '_'). True when every such file is gone.
     */
    suspend fun removeStickerPack(name: String): Boolean = withContext(Dispatchers.IO) {
        val files = stickerDir().listFiles { file -> file.name.startsWith(name.replace('/', '_') + "_") }.orEmpty()
        files.all { it.delete() || !it.exists() }
    }
}
