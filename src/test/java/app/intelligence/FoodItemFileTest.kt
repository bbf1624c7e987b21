/*
 * Decodes a food item file through ValueCodec.JSON_FORMAT into BatchPayload and checks where its
 * keys land. The dish labels become header.categories, the parents become header.places, and the
 * groups become header.tags with title, subtitle and items. The veto rules become
 * summary.transform.categoriesByItem. The file helper splices text into the ingredients object, so
 * one test can leave out maximum, and decoding must then fail.
 */
package app.intelligence

import kotlinx.serialization.MissingFieldException
import org.junit.Assert.assertEquals
import org.junit.Test

class FoodItemFileTest {
    /**
     * ingredientExtra sits directly before attentionScale, so any text passed in must end with a
     * comma.
     */
    private fun file(ingredientExtra: String) = """{"layout":[{"name":"dishBias","rows":2,"columns":1}],
        "dishes":{"names":["Pizza","Pasta"],"labels":["food:pizza","food:pasta"],"parents":[[],[0]],
        "scale":1,"otherBias":0,"temperature":1,"cutoff":0.5,"groupCutoff":0.4,
        "groups":[{"name":"Italian","label":"food:italian","members":[0,1]}]},
        "ingredients":{"names":["basil"],"labels":["food:basil"],"thresholds":[0.5],"parents":{},
        $ingredientExtra"attentionScale":1,"matchScale":1,"vectorScale":1,
        "vetoes":{"drinks":[],"savory":["basil"],"sweet":[],"rules":{"Cake":["savory"]}}},"recipe":"r1"}"""

    @Test
    fun itemFileFeedsThePredictorsNames() {
        val f = ValueCodec.JSON_FORMAT.decodeFromString(BatchPayload.Companion.serializer(), file("\"maximum\":3,"))
        // The layout entry's columns value of 1 becomes cols.
        assertEquals(1, f.items[0].cols)
        assertEquals(listOf("food:pizza", "food:pasta"), f.header.categories)
        // Pasta's parent list [0] points at Pizza by index.
        assertEquals(listOf(0), f.header.places[1])
        val g = f.header.tags[0]
        assertEquals(listOf("Italian", "food:italian", listOf(0, 1)), listOf(g.title, g.subtitle, g.items))
        assertEquals(listOf("savory"), f.summary.transform.categoriesByItem["Cake"])
    }

    @Test(expected = MissingFieldException::class)
    fun ingredientsWithoutMaximumAreRejected() {
        ValueCodec.JSON_FORMAT.decodeFromString(BatchPayload.Companion.serializer(), file(""))
    }
}
