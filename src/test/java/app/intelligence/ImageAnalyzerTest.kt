package app.intelligence

import android.app.Application
import android.graphics.Rect
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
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
