package app.intelligence

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.File
import java.nio.file.Files

/** Search reads image vectors from the store; rows written for another model are dropped on open. */
class VectorStoreTest {
    @Test
    fun keepsRowsOfItsModelAndDropsOthers() {
        val dir = Files.createTempDirectory("vectors").toFile()
        val vector = FloatArray(768) { if (it == 0) 0.5f else 0f }
        File(dir, "ids.json").writeText("""["a","b"]""")
        File(dir, "vectors.f16").writeBytes(HalfFloats.floatsToHalfBytes(vector) + ByteArray(1536))
        File(dir, "image-hubness.f32").writeBytes(HalfFloats.floatsToBytes(floatArrayOf(0.1f, 0.2f)))

        val store = VectorStore(dir, "model-1")
        assertEquals(0.5f, store.getVector("a")!![0], 0f)
        store.removeAssets(setOf("b"))
        assertEquals(listOf("a"), VectorStore(dir, "model-1").assetIds)

        val other = VectorStore(dir, "model-2")
        assertNull(other.getVector("a"))
        assertEquals(0, other.assetIds.size)
    }
}
