/*
 * Checks that WidgetBlockParser.parseBlocks splits reply text at widget fences into Markdown and
 * Widget blocks, and drops a widget whose JSON lacks a usable summary or whose fence never closes.
 */
package app.model2

import org.junit.Assert.assertEquals
import org.junit.Test

/** J23: an agent reply with an impo-widget fence splits into its text and the generated card. */
class WidgetBlockParserTest {
    private val widget = """{"kind":"widget","schemaVersion":1,"catalog":"impo","surfaceId":"s1","summary":"Weather","document":"{}"}"""

    @Test
    fun widgetFenceBecomesAWidgetBetweenMarkdownBlocks() {
        val text = "Here it is:\n```impo-widget\n$widget\n```\nEnjoy."
        val blocks = WidgetBlockParser.parseBlocks(text)
        assertEquals(
            listOf(Markdown("Here it is:"), Widget(GeneratedUI(1, "impo", "s1", "Weather", "{}")), Markdown("Enjoy.")),
            blocks,
        )
    }

    @Test
    fun widgetWithoutSummaryOrUnclosedFenceIsDropped() {
        // A summary made of a single space counts as no summary, so the widget is dropped just as
        // if the key were missing.
        val noSummary = widget.replace("Weather", " ")
        assertEquals(listOf(Markdown("a")), WidgetBlockParser.parseBlocks("a\n```impo-widget\n$noSummary\n```"))
        assertEquals(listOf(Markdown("a")), WidgetBlockParser.parseBlocks("a\n```impo-widget\n$widget"))
    }
}
