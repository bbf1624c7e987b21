/*
 * Checks ImageListSerializer, which decodes a JSON array into CardMedia and drops the entries it
 * cannot use.
 */
package app.model2

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class ImageListSerializerTest {
    private fun decode(text: String): List<CardMedia> = Json.decodeFromString(ImageListSerializer, text)

    @Test
    fun dropsEntriesWithBadIdOrNonImageType() {
        val media = decode(
            """[
              {"fileId":"ok_1","mediaType":"Image/PNG; q=1","alt":"  a cat ","width":10,"height":0},
              {"fileId":"bad id","mediaType":"image/png"},
              {"fileId":"ok_2","mediaType":"video/mp4"},
              {"fileId":"ok_3"},
              "not an object"
            ]""",
        )
        // Only ok_1 is kept: its alt is trimmed, width 10 is kept, height 0 becomes null, and the
        // media type stays as written. The dropped entries are an id with a space, a video type, a
        // missing type and a non-object.
        assertEquals(listOf(CardMedia("ok_1", "Image/PNG; q=1", "a cat", 10, null)), media)
    }

    @Test
    fun keepsFirstOfEachIdAndAtMostNine() {
        // Twelve entries where index 1 repeats f0; the repeat is dropped, and only the first nine
        // of the remaining eleven stay.
        val entries = (0 until 12).joinToString(",", "[", "]") { i ->
            val id = if (i == 1) "f0" else "f$i"
            """{"fileId":"$id","mediaType":"image/jpeg","alt":"$i"}"""
        }
        val media = decode(entries)
        assertEquals(9, media.size)
        assertEquals("0", media.first().alt)
        // The first f0 (alt 0) wins, and f2 comes next.
        assertEquals(listOf("f0", "f2", "f3"), media.take(3).map { it.fileId })
    }

    @Test
    fun nonArrayDecodesAsEmpty() {
        // An object instead of an array gives an empty list rather than an error.
        assertEquals(emptyList<CardMedia>(), decode("""{"fileId":"x"}"""))
    }
}
