package app.intelligence

import org.junit.Assert.assertEquals
import org.junit.Test

class TextKtTest {
    @Test
    fun splitWordsDropsSpacesAndEmptyPiecesAndKeepsTail() {
        assertEquals(listOf("new", "york", "city"), splitWords("  new  york city"))
    }

    @Test
    fun crLfIsOneClusterForTheNewlineCheck() {
        assertEquals(listOf("a", "b"), splitSegments("a\r\nb\n", SwiftNewlineCheck))
    }

    @Test
    fun capitalizeWordsTitlecasesLigaturesAndSharpS() {
        assertEquals("Fiat Ssal", capitalizeWords("ﬁat ßal"))
    }
}
