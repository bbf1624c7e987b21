package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * The ingredient vetoes of the food item file (ItemFile.Vetoes, read by [VetoesSerializer]): the
 * drink, savory and sweet ingredient names, and for each item the categories ("sweet",
 * "savory", "drinks") whose ingredients it rules out.
 */
class VetoList(
    val drinks: List<String>,
    val savory: List<String>,
    val sweet: List<String>,
    val categoriesByItem: Map<String, List<String>>,
) {
    /** Serializer-side constructor: bits 0-3 of [seen] (drinks, savory, sweet, rules) are required. */
    constructor(
        seen: Int,
        drinks: List<String>?,
        savory: List<String>?,
        sweet: List<String>?,
        rules: Map<String, List<String>>?,
    ) : this(
        if (seen and 15 != 15) throw kotlinx.serialization.MissingFieldException("drinks", "VetoList") else drinks!!,
        savory!!, sweet!!, rules!!,
    )

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val serializers: Array<Lazy<KSerializer<Any?>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) as KSerializer<Any?> },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) as KSerializer<Any?> },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) as KSerializer<Any?> },
            lazy(LazyThreadSafetyMode.PUBLICATION) {
                MapSerializer(String.serializer(), ListSerializer(String.serializer())) as KSerializer<Any?>
            },
        )
    }
}
