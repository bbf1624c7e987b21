/*
 * Checks the hand-written EchoNote serializers on nested items, table cells and timeline days, and
 * how a section without a table or items shows its paragraphs as items.
 */
package app.model2

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class EchoNoteSerializersTest {
    @Test
    fun nestedItemsDecodeThroughTheHandWrittenSerializer() {
        val item = Json.decodeFromString(
            EchoNoteItemSerializer,
            """{"text":"a","sourceIds":["s1"],"children":[{"text":"b","sourceIds":[],"children":[{"text":"c","sourceIds":["s2"]}]}]}""",
        )
        // The item nests three levels deep, a holding b holding c; the innermost omits children
        // and still decodes.
        assertEquals("c", item.children.single().children.single().text)
        // Encoding the item and decoding it again must give an equal item.
        assertEquals(item, Json.decodeFromString(EchoNoteItemSerializer, Json.encodeToString(EchoNoteItemSerializer, item)))
    }

    @Test
    fun tableRowsHoldCellsWithSourceIds() {
        val table = Json.decodeFromString(
            EchoNoteTableSerializer,
            """{"columns":["A"],"rows":[[{"text":"x","sourceIds":["s1"]}]]}""",
        )
        // caption is absent and decodes as null.
        assertEquals(null, table.caption)
        assertEquals(listOf("s1"), table.rows.single().single().sourceIds)
    }

    @Test
    fun sectionWithoutTableOrItemsShowsParagraphsAsItems() {
        val section = EchoNoteSection("h", "k", paragraphs = listOf(EchoNoteParagraph("p", listOf("s"))))
        // The paragraph becomes an EchoNoteItem with its text and source ids, null in the first
        // and last fields, and no children.
        assertEquals(listOf(EchoNoteItem(null, "p", listOf("s"), emptyList(), null)), section.displayItems)
    }

    /** A timeline day without ids is bad input: a SerializationException, which callers handle, not a NullPointerException. */
    @Test(expected = SerializationException::class)
    fun timelineDayWithoutIdsFailsAsBadInput() {
        Json.decodeFromString(EchoTimelineDaySerializer, """{"date":"2026-01-02"}""")
    }
}
