package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * A dish group of the food item file (ItemFile.Group, read by [FoodGroupSerializer]): its display
 * name ([title], JSON "name"), its concept id ([subtitle], JSON "label") and the indices of the
 * dishes it groups ([items], JSON "members").
 */
class Group(val items: List<Int>, val title: String, val subtitle: String) {
    /** Serializer-side constructor: bits 0-2 of [seen] (name, label, members) are required. */
    constructor(members: List<Int>?, seen: Int, name: String?, label: String?) : this(
        if (seen and 7 != 7) throw kotlinx.serialization.MissingFieldException("name", "Group") else members!!,
        name!!, label!!,
    )

    companion object {
        /** Field serializers in element order: name, label, members. */
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val serializers: Array<Lazy<KSerializer<Any?>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() as KSerializer<Any?> },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() as KSerializer<Any?> },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Int.serializer()) as KSerializer<Any?> },
        )
    }
}
