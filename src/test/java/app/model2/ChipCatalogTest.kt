package app.model2

import org.junit.Assert.assertEquals
import org.junit.Test

/** J34: a photo-profile statement's chips are the texts of the evidence it cites; unknown refs are skipped. */
class ChipCatalogTest {
    @Test
    fun chipsAreTheCitedEvidenceTexts() {
        val item = CyviDexEvidenceItem("i1", "place", "Park", "Walks in the park", 12, "h")
        val profile = CyviDex(evidence = mapOf("s1" to mapOf("i1" to item)))
        val statement = CyviDexStatement(
            "Likes walks",
            listOf(CyviDexEvidenceRef("s1", "i1", "h"), CyviDexEvidenceRef("s1", "gone", "h"), CyviDexEvidenceRef("s2", "i1", "h")),
        )
        assertEquals(CyviDexLine("Likes walks", arrayListOf("Walks in the park")), ChipCatalog.buildChipLabels(profile, statement))
        assertEquals("1,234 photos", ChipCatalog.pluralize(1234, "photo", "photos"))
    }
}
