package app.intelligence

import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** The CyviDex store: its folder layout, and model packs unpacked from ZIP archives. */
class StorageHelperTest {
    private val dir: File = Files.createTempDirectory("storage").toFile()

    private fun zip(vararg entries: Pair<String, String?>): File {
        val file = File(dir, "pack.zip")
        ZipOutputStream(file.outputStream()).use { out ->
            for ((name, text) in entries) {
                out.putNextEntry(ZipEntry(name))
                text?.let { out.write(it.toByteArray()) }
                out.closeEntry()
            }
        }
        return file
    }

    @Test
    fun layoutKeepsStateUnderDataAndAssetsFollowTheSharedCache() {
        val store = StorageHelper(File(dir, "root"), SharedModelCache(File(dir, "shared"), null))
        store.ensureDirectories()
        assertEquals(File(dir, "root/data/sdk-state.json"), store.getSdkStateFile())
        assertEquals(File(dir, "root/data/reindex/config.json"), store.getConfigFile())
        assertEquals(File(dir, "shared/installed.json"), store.getInstalledFile())
        assertTrue(File(dir, "root/data/places").isDirectory && File(dir, "root/.protected-v1").isFile)
    }

    @Test
    fun archiveUnpacksFilesAndReturnsOnlyTheirNames() {
        val archive = StorageHelper(zip("model/" to null, "model/a.txt" to "alpha", "b.txt" to "beta".repeat(100)))
        val out = File(dir, "out")
        assertEquals(listOf("model/a.txt", "b.txt"), StorageHelper.extractAll(archive, out))
        assertEquals("alpha", File(out, "model/a.txt").readText())
        assertEquals("beta".repeat(100), File(out, "b.txt").readText())
    }

    @Test
    fun entryLeavingTheTargetRejectsTheWholeArchive() {
        try {
            StorageHelper(zip("ok.txt" to "x", "../evil.txt" to "x"))
            fail()
        } catch (e: PathValidationException) {
        }
        assertTrue(!File(dir, "evil.txt").exists())
    }
}
