package app.intelligence

import app.messaging2.MessageStore
import java.io.File
import java.nio.file.Files
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Test

class ScreenshotClassifierTest {
    @Test
    fun aRangeStartWithoutAmPmTakesTheEndsHalfOfTheDay() {
        val root = Files.createTempDirectory("models").toFile()
        File(root, "resources").mkdirs()
        File(root, "resources/screenshot-flow-models.json")
            .writeText("""{"name":"t","labels":{},"scores":{},"entityTypes":{},"geo":{"tokens":[]}}""")
        File(root, "resources/screenshot-entities-prompt.md").writeText("")
        val zone = ZoneId.systemDefault()
        val now = LocalDateTime.of(2025, 3, 10, 10, 0).atZone(zone).toInstant()
        val line = RecognizedLine("Party tomorrow 9-11pm", 0.9, NormalizedRect(0.1, 0.5, 0.5, 0.05))
        val analysis = ScreenshotClassifier(MessageStore(root), PackCatalogs()).classify(listOf(line), FloatArray(0), now, zone)
        assertEquals("2025-03-11T21:00", analysis.eventTime)
        assertEquals("future", analysis.temporalRelation)
    }
}
