/*
 * Turns a JSON element into display text, recursing into arrays and objects; null shows as a dash,
 * booleans as yes or no, and object keys in sorted order.
 */
package app.model2

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

class JsonDescriber {

    fun describe(value: JsonElement): String = when (value) {
        JsonNull -> "—"
        is JsonPrimitive -> if (value.isString) {
            // String content is rendered verbatim, without quotes.
            value.content
        } else {
            value.booleanOrNull?.let { if (it) "yes" else "no" } ?: run {
                // Non-boolean content that does not parse as a number is returned unchanged.
                val number = value.content.toDoubleOrNull() ?: return@run value.content
                val d = number.toDouble()
                // Whole numbers under 1e15 in magnitude drop the fraction, so 3.0 prints as 3,
                // while 2.5 keeps Double formatting.
                if (d == Math.rint(d) && kotlin.math.abs(d) < 1e15) {
                    d.toLong().toString()
                } else {
                    d.toString()
                }
            }
        }
        is JsonArray -> value.jsonArray.joinToString(", ", "[", "]", transform = ::describe)
        is JsonObject -> value.jsonObject.keys.sorted().joinToString(", ") { "$it: ${describe(value.getValue(it))}" }
    }
}
