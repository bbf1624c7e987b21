/*
 * Builds an ActivityTaxonomy from JSON bytes with two nodes that name each other as parent. The
 * test checks the alias maps and that ancestor walking stops at the cycle. A document without the
 * expected fields must raise DamagedItemException.
 */
package app.intelligence

import org.junit.Assert.assertEquals
import org.junit.Test

class ActivityTaxonomyTest {
    /**
     * A null parent prints as the JSON literal null, because the let yields null and the template
     * writes it as text.
     */
    private fun node(id: String, parent: String?, venue: String) =
        """{"id":"$id","label":"$id","parent":${parent?.let { "\"$it\"" }},"iab":[],"typicalDaysPerYear":1,
        "venues":["$venue"],"concepts":[],"cuisines":[],"eventTypes":["concert"],"genres":["Jazz"]}"""

    @Test
    fun aliasesPointAtTheirNodeAndParentCyclesStop() {
        val t = ActivityTaxonomy("""{"version":"v2","iabTaxonomy":"IAB","nodes":[${node("a", "b", "club")},${node("b", "a", "club")}]}""".toByteArray())
        assertEquals("v2", t.name)
        // A later node takes a venue or (lowercased) genre alias; the first node keeps an event type.
        assertEquals(listOf("b", "a", "b"), listOf(t.labelToActivity["club"], t.nameToActivity["concert"], t.lowerNameToActivity["jazz"]))
        // The parent of a is b and the parent of b is a; the walk returns a, then b, and stops
        // before it would revisit a.
        assertEquals(listOf("a", "b"), t.ancestorsOf("a"))
    }

    @Test(expected = DamagedItemException::class)
    fun malformedFileIsDamaged() {
        ActivityTaxonomy("{}".toByteArray())
    }
}
