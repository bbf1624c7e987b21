/*
 * Checks the value behaviour of VoicePanelColors: equality, hashing, and a toString that prints
 * each packed Long as a Color.
 */
package app.voice

import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class VoicePanelColorsTest {
    /**
     * Color.value is the packed ULong; toLong keeps its bits, which is the form the palette
     * stores.
     */
    private fun packed(color: Color): Long = color.value.toLong()

    private fun palette(onDanger: Color = Color.White) =
        VoicePanelColors(
            packed(Color.Black), packed(Color.White), packed(Color.Gray), packed(Color.LightGray),
            packed(Color.Blue), packed(Color.Red), packed(onDanger),
        )

    @Test
    fun equalPalettesHashAlikeAndLastFieldCounts() {
        assertEquals(palette(), palette())
        assertEquals(palette().hashCode(), palette().hashCode())
        // Changing only onDanger, the last constructor argument, must break equality, so that
        // field takes part in equals.
        assertNotEquals(palette(), palette(onDanger = Color.Yellow))
    }

    @Test
    fun toStringFormatsEachFieldAsColor() {
        val text = palette().toString()
        // Each field prints under its name as the Color it packs, not as a raw number.
        assertTrue(text, text.startsWith("VoicePanelColors(background=${Color.Black}, content=${Color.White},"))
        assertTrue(text, text.endsWith("onDanger=${Color.White})"))
    }
}
