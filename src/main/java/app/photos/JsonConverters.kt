/*
 * Converts between Kotlin values and kotlinx JSON trees in both directions, and walks a tree to
 * gather asset ids. toJsonElement and toPlainValue mirror each other: maps become objects,
 * iterables and arrays become arrays, and numbers come back as the narrowest of Int, Long or
 * Double.
 */
package app.photos

/** Converts between plain Kotlin values and kotlinx JSON elements. */
internal object JsonConverters {
    /**
     * Keys whose string values count as asset ids; matching is exact and case-sensitive.
     */
    val assetIdKeys: Set<String> = setOf("asset_id", "asset_ids", "sample_asset_ids")

    /** Adds every string value stored under one of [assetIdKeys], at any depth of [element], to [ids]. */
    fun collectAssetIds(ids: HashSet<String>, element: kotlinx.serialization.json.JsonElement, key: String?) {
        when (element) {
            is kotlinx.serialization.json.JsonObject -> for ((childKey, value) in element) {
                collectAssetIds(ids, value, childKey)
            }
            is kotlinx.serialization.json.JsonArray -> for (item in element) {
                // Array items inherit the parent key, so every string in "asset_ids": ["a", "b"]
                // is collected, while an object inside the array switches to its own keys.
                collectAssetIds(ids, item, key)
            }
            is kotlinx.serialization.json.JsonPrimitive -> if (element.isString && key in assetIdKeys) {
                // Numbers and other non-string primitives are skipped, and the set drops
                // duplicates.
                ids.add(element.content)
            }
        }
    }

    fun kotlin.Any?.toJsonElement(): kotlinx.serialization.json.JsonElement = when (this) {
        null -> kotlinx.serialization.json.JsonNull
        is kotlinx.serialization.json.JsonElement -> this
        is String -> kotlinx.serialization.json.JsonPrimitive(this)
        is Boolean -> kotlinx.serialization.json.JsonPrimitive(this)
        is Int -> kotlinx.serialization.json.JsonPrimitive(this)
        is Long -> kotlinx.serialization.json.JsonPrimitive(this)
        is Double -> if (kotlin.math.abs(this) <= Double.MAX_VALUE) {
            // Reached only for finite values; NaN and both infinities fail the check and become
            // JsonNull instead.
            kotlinx.serialization.json.JsonPrimitive(this)
        } else {
            kotlinx.serialization.json.JsonNull
        }
        is Float -> if (kotlin.math.abs(this) <= Float.MAX_VALUE) {
            kotlinx.serialization.json.JsonPrimitive(this.toDouble())
        } else {
            kotlinx.serialization.json.JsonNull
        }
        is Number -> kotlinx.serialization.json.JsonPrimitive(this.toDouble())
        is Map<*, *> -> kotlinx.serialization.json.JsonObject(entries.associate {
            // Keys are stringified, so distinct keys with equal toString collapse and the last
            // entry wins.
            it.key.toString() to it.value.toJsonElement()
        })
        is Iterable<*> -> kotlinx.serialization.json.JsonArray(map { it.toJsonElement() })
        is Array<*> -> kotlinx.serialization.json.JsonArray(map { it.toJsonElement() })
        else -> kotlinx.serialization.json.JsonPrimitive(toString())
    }

    fun kotlinx.serialization.json.JsonElement.toPlainValue(): kotlin.Any? = when (this) {
        kotlinx.serialization.json.JsonNull -> null
        is kotlinx.serialization.json.JsonPrimitive -> when {
            isString -> content
            // A quoted "true" stays the String "true"; only unquoted literals become Booleans.
            content == "true" -> true
            // Other literals try Long first, narrowed to Int when in range, then Double: 42 gives
            // Int, 3000000000 gives Long, 1.5 gives Double, and anything unparsable gives null.
            content == "false" -> false
            else -> content.toLongOrNull()?.let { number ->
                if (number in Int.MIN_VALUE..Int.MAX_VALUE) number.toInt() else number
            } ?: content.toDoubleOrNull()
        }
        is kotlinx.serialization.json.JsonArray -> map { it.toPlainValue() }
        is kotlinx.serialization.json.JsonObject -> mapValues { it.value.toPlainValue() }
    }
}
