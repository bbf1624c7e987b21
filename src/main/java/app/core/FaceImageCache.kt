package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.security.MessageDigest
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/** Shared face bitmap cache and background prefetch for HTTPS image URLs. */
object FaceImageCache {
    /**
     * In-memory bitmaps are held within a budget of 8 * 1024 * 1024 = 8,388,608.
     */
    private val memoryCache = ImageCache(max = 8 * 1024 * 1024)
    /**
     * URLs with a fetch in flight. A failed add() keeps a second prefetch of the same URL from
     * starting.
     */
    private val pendingUrls = Collections.synchronizedSet(mutableSetOf<String>())
    /**
     * SupervisorJob keeps one failed fetch from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val json = lazy { OkHttpClient() }

    private val updateTime = MutableStateFlow(0L)

    /** Emits after a URL's bitmap is ready. */
    val updates = updateTime.asStateFlow()

    /**
     * Returns null when the path is missing, is not a regular file, or fails to decode.
     */
    fun loadBitmapFile(file: File): Bitmap? = run {
        if (!file.isFile) return null
        runCatching { BitmapFactory.decodeFile(file.path) }.getOrNull()
    }

    fun downloadBitmap(file: File, url: String): Bitmap? =
        runCatching {
            val client = json.value
            val request = Request.Builder().url(url).build()
            // Bodies outside 1..2,097,152 bytes (2 MiB), and unsuccessful responses, give null
            // before decoding.
            client.newCall(request).execute().use { response ->
                val bytes = response.body.takeIf { response.isSuccessful }?.bytes()
                    ?.takeIf { it.size in 1..2_097_152 }
                    ?: return@use null
                // Bytes that do not decode are never written to disk.
                val bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@use null
                // Use a temporary file so the cache never sees half-baked or truncated pieces.
                val part = File(file.path + ".part")
                part.writeBytes(bytes)
                part.renameTo(file)
                bm
            }
        }.getOrNull()

    /**
     * A URL always maps to the same file under cacheDir/faces, so a later call finds the earlier
     * download.
     */
    fun getCacheFile(context: Context, url: String): File {
        val dir = File(context.cacheDir, "faces").also { it.mkdirs() }
        // The file name is the hex SHA-256 of the URL.
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(url.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        return File(dir, digest)
    }

    fun prefetch(context: Context, url: String) {
        if (memoryCache.get(url) != null) return
        // Only https URLs are fetched.
        if (!url.startsWith("https://") || !pendingUrls.add(url)) return
        scope.launch {
            try {
                val file = getCacheFile(context, url)
                val bitmap = loadBitmapFile(file) ?: downloadBitmap(file, url)
                if (bitmap != null) {
                    memoryCache.put(url, bitmap)
                    // Changing the counter gives collectors of updates a new value for every
                    // bitmap that is stored.
                    updateTime.value = updateTime.value + 1
                }
            } finally {
                // Removal in finally lets a later prefetch retry after a failure or cancellation.
                pendingUrls.remove(url)
            }
        }
    }
}
