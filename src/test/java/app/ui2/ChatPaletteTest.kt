/*
 * Checks VoiceInputColors' equality, hashCode and toString over six colors passed as Long values.
 * It also checks the status labels AgentUiKt.statusFor gives, including for unknown and null
 * input.
 */
package app.ui2

import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class ChatPaletteTest {
    /**
     * Color.value is a ULong; toLong keeps its bits, so only the last argument differs between
     * calls.
     */
    private fun voice(onCancel: Color) = VoiceInputColors(
        Color.Blue.value.toLong(), Color.Black.value.toLong(), Color.White.value.toLong(),
        Color.Red.value.toLong(), Color.Black.value.toLong(), onCancel.value.toLong(),
    )

    @Test
    fun voiceColorsDifferingOnlyInTheLastFieldAreUnequal() {
        assertEquals(voice(Color.White), voice(Color.White))
        assertEquals(voice(Color.White).hashCode(), voice(Color.White).hashCode())
        assertNotEquals(voice(Color.White), voice(Color.Gray))
        // These two values are asserted to hash differently.
        assertNotEquals(voice(Color.White).hashCode(), voice(Color.Gray).hashCode())
    }

    @Test
    fun voiceColorsPrintEachColorAsItsArgbWord() {
        // Each field prints as Color(0x...) with eight hex digits in ARGB order, as Color.White
        // becomes 0xFFFFFFFF.
        assertEquals(
            "VoiceInputColors(blue=Color(0xFF0000FF), edge=Color(0xFF000000), foreground=Color(0xFFFFFFFF), " +
                "cancel=Color(0xFFFF0000), cancelEdge=Color(0xFF000000), onCancel=Color(0xFFFFFFFF))",
            voice(Color.White).toString(),
        )
    }

    @Test
    fun unknownTranscriptionStatusReadsAsInProgress() {
        assertEquals("Queued", AgentUiKt.statusFor("pending"))
        assertEquals("Failed", AgentUiKt.statusFor("failed"))
        assertEquals("Transcribing", AgentUiKt.statusFor("something-new"))
        // A null status reads the same as an unrecognised one.
        assertEquals("Transcribing", AgentUiKt.statusFor(null))
    }
}
