/*
 * Checks how KeptSpaces.withFamily updates and looks up a family entry, and that
 * KeptSpacesSerializer round-trips the result.
 */
package app.model2

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class KeptSpacesTest {
    @Test
    fun blankNameKeepsTheCurrentFamilyAndPeopleKnownStaysSet() {
        val first = KeptSpaces().withFamily("Owner", "Home", arrayListOf(LookPerson("Ana")), 2)
        // OWNER finds the entry stored as Owner; a blank name and null for the last two arguments
        // keep the stored values.
        val second = first.withFamily("OWNER", "  ", null, null)
        val family = second.familyOf("owner")!!
        assertEquals("Home", family.name)
        assertEquals(listOf(LookPerson("Ana")), family.people)
        // peopleKnown stays true once it is set.
        assertTrue(family.peopleKnown)
        // An update that changes nothing returns the same instance.
        assertSame(second, second.withFamily("owner", "Home", null, 2))
    }

    @Test
    fun familiesRoundTripThroughTheHandWrittenSerializer() {
        val spaces = KeptSpaces().withFamily("o", "", null, 3)
        val text = Json.encodeToString(KeptSpacesSerializer, spaces)
        assertEquals(spaces, Json.decodeFromString(KeptSpacesSerializer, text))
        // An empty name is stored as Group.
        assertEquals("Group", spaces.familyOf("o")!!.name)
    }
}
