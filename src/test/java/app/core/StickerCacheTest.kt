package app.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.model2.ArchiveUtil
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J24: a sticker's bytes come from the cached catalog and file, checked against the catalog's sha256. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StickerCacheTest {
    private fun catalog(sha: String) = """{"version":1,"base":"http://127.0.0.1:1/s","credit":"c","packs":[{"id":"p","title":"P",
        "stickers":[{"id":"p/1","emoji":"x","name":"one","format":"tgs","file":"p/1.tgs","sha256":"$sha","bytes":3}]}]}"""

    @Test
    fun cachedStickerIsServedOnlyWhileItsHashMatches() = runBlocking {
        StickerCache.init(ApplicationProvider.getApplicationContext())
        val bytes = byteArrayOf(1, 2, 3)
        File(StickerCache.stickerDir(), "catalog.json").writeText(catalog(ArchiveUtil.sha256Hex(bytes)))
        val file = File(StickerCache.stickerDir(), "p_1.tgs")
        file.writeBytes(bytes)
        assertArrayEquals(bytes, StickerCache.getSticker("p/1"))

        // A cached file that no longer matches is dropped; the download (no host here) gives nothing.
        file.writeBytes(byteArrayOf(9))
        assertNull(StickerCache.getSticker("p/1"))
        assertFalse(file.exists())
    }
}
