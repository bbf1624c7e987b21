package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/** A node in the activity taxonomy (decoded by ActivityNodeSerializer). `parent` is optional and defaults to null. */
@Serializable(with = ActivityNodeSerializer::class)
data class ActivityNode(val id: String, val label: String, val parent: String? = null, val iab: List<String>, val typicalDaysPerYear: Double,
    val venues: List<String>, val concepts: List<String>, val cuisines: List<String>, val eventTypes: List<String>, val genres: List<String>) {
    companion object {
        /** Element serializers of ActivityNodeSerializer, by element index (3 and 5..9 are the lists). */
        val TYPE_SERIALIZERS: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazyOf(String.serializer()), lazyOf(String.serializer()), lazyOf(String.serializer().nullable),
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            lazyOf(Double.serializer()),
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
        )
    }
}

/** An IAB audience category of a node, as the taxonomy file lists it (a plain string). */
typealias IabCategory = String
