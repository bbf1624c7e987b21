package app.intelligence

import android.app.Application
import android.graphics.Rect
import android.util.SparseArray
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceLandmark
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageAnalyzerTest {
    /** Photo indexing asks for faces and text; what a detector cannot give lands in failures, not in an exception. */
    @Test
    fun analyzeReportsEachDetectorOnItsOwn() {
        val analyzer = ImageAnalyzer(ApplicationProvider.getApplicationContext())
        val options = VisionRequestOptions().apply { faces = true; text = true }
        var result: VisionObservations? = null
        // Both detectors block on Tasks.await, which refuses the main thread.
        val worker = Thread { result = analyzer.analyze(RgbImage(ByteArray(16 * 16 * 3) { 90 }, 16, 16), options) }
        worker.start()
        worker.join(60_000)
        val observations = result!!
        assertEquals("not available on Android", observations.failures["classify"])
        assertEquals("not available on Android", observations.failures["saliency"])
        assertTrue(observations.faces.isEmpty())
        assertTrue(observations.failures.toString(), "faces" !in observations.failures)
        assertTrue(observations.textLines.isEmpty())
        analyzer.close()
    }

    /** Face quality multiplies size, sharpness, exposure and pose: a face turned 90 degrees keeps half the score. */
    @Test
    fun turnedFacesScoreLower() {
        // A 200x200 checkerboard of 4 px squares, so the face box has texture and mid exposure.
        val pixels = ByteArray(200 * 200 * 3) { i -> if (((i / 3 % 200) / 4 + (i / 3 / 200) / 4) % 2 == 0) 40 else 200.toByte() }
        val image = RgbImage(pixels, 200, 200)
        val make = Face::class.java.getDeclaredConstructor(
            Rect::class.java, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, SparseArray::class.java,
        ).apply { isAccessible = true }
        val frontal = ImageAnalyzer.buildFaceResult(make.newInstance(Rect(50, 50, 150, 150), 0f, 10f, SparseArray<FaceLandmark>()), image)
        val turned = ImageAnalyzer.buildFaceResult(make.newInstance(Rect(50, 50, 150, 150), 90f, 0f, SparseArray<FaceLandmark>()), image)
        assertTrue(frontal.quality > 0.1)
        assertEquals(frontal.quality * 0.5, turned.quality, 1e-9)
        assertEquals(Math.toRadians(10.0), frontal.roll, 1e-9)
        // Without the five landmarks no alignment points are given.
        assertNull(frontal.points)
    }

    /** A line read by the recognizer of its own script outranks a more confident read by another. */
    @Test
    fun linesInTheirOwnScriptScoreHigher() {
        val box = NormalizedRect(0.0, 0.0, 0.5, 0.1)
        val cjkByJapanese = ScriptBounds(RecognizedLine("東京タワー", 0.4, box), ScriptType.japanese, Rect(0, 0, 50, 10))
        val cjkByLatin = ScriptBounds(RecognizedLine("東京タワー", 0.9, box), ScriptType.latin, Rect(0, 0, 50, 10))
        assertEquals(2.4, ImageAnalyzer.scoreByScript(cjkByJapanese), 1e-9)
        assertEquals(0.9, ImageAnalyzer.scoreByScript(cjkByLatin), 1e-9)
    }
}
