/*
 * Checks PackCatalogs.parsePlace on single rows: kind 1 yields a city whose id gains the city:
 * prefix, and kind 9 yields null.
 */
package app.intelligence

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PackCatalogsPlaceTest {
    /**
     * Maps each column name to its position and keeps the values in that order, so the parser can
     * look columns up by name.
     */
    private fun row(vararg pairs: Pair<String, NumericValue>) =
        ValueBundle(pairs.mapIndexed { index, pair -> pair.first to index }.toMap(), pairs.map { it.second })

    @Test
    fun aCityRowBecomesACityPlace() {
        val place = PackCatalogs.parsePlace(
            row("id" to Text("2950159"), "kind" to IntegerValue(1), "name" to Text("Berlin"), "country" to Text("DE"),
                "latitude" to RealValue(52.52), "longitude" to RealValue(13.405), "population" to IntegerValue(3426354))
        )!!
        assertEquals("city:2950159", place.id)
        assertEquals(PlaceKind.city, place.kind)
        assertEquals(52.52, place.latitude!!, 0.0)
        assertEquals(3426354, place.population)
    }

    @Test
    fun aRowOfAnUnknownKindGivesNoPlace() {
        assertNull(PackCatalogs.parsePlace(row("id" to Text("7"), "kind" to IntegerValue(9), "name" to Text("X"))))
    }
}
