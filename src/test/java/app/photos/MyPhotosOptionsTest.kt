/*
 * Checks how MyPhotosOptions maps to a query window and flags, and that OptionsFileWriter stores
 * only the options that differ from their defaults in impo-options.json.
 */
package app.photos

import app.intelligence.Chosen
import app.intelligence.DurationUnit
import app.intelligence.Everything
import app.intelligence.GrowingWindow
import app.intelligence.TimeSpan
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class MyPhotosOptionsTest {
    @Test
    fun rangeChoosesTheIndexWindow() {
        assertEquals(GrowingWindow(TimeSpan(3, DurationUnit.months)), MyPhotosOptions().toQuery().window)
        assertEquals(GrowingWindow(TimeSpan(1, DurationUnit.years)), MyPhotosOptions(PhotoRange.year).toQuery().window)
        // With range all the chosen ids are ignored, and the whole library becomes the window.
        assertEquals(Everything.INSTANCE, MyPhotosOptions(PhotoRange.all, listOf("7")).toQuery().window)
        val query = MyPhotosOptions(PhotoRange.chosen, listOf("7", "9", "7"), people = true, cellular = true).toQuery()
        // The chosen ids become a set, so the repeated 7 appears only once.
        assertEquals(Chosen(setOf("7", "9")), query.window)
        assertEquals(true, query.people && query.allowsCellular && query.updatesAutomatically)
    }

    @Test
    fun writerKeepsOnlyChangedOptions() {
        val dir = File(Files.createTempDirectory("opts").toFile(), "acct")
        OptionsFileWriter().writeOptions(LocalModel(dir, "k"), MyPhotosOptions(PhotoRange.all, people = true))
        assertEquals("{\"range\":\"all\",\"people\":true}", File(dir, "impo-options.json").readText())
        // No .tmp file is left behind, so the writer's temporary file does not outlive a completed
        // write.
        assertFalse(File(dir, "impo-options.json.tmp").exists())
    }
}
