package app.intelligence

import app.model3.CuisineImage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * The visit-cuisine table (resources/visit-cuisine*.json), read by [CuisineFileSerializer]:
 * cuisines by id, and dish, regional and venue entries naming their cuisines; dishMass and
 * venueMass are the high and low confidence thresholds.
 */
@Serializable(with = CuisineFileSerializer::class)
class CuisineFile(
    val cuisines: Map<String, CuisineImage>,
    val dishCuisines: Map<String, CuisineImage>,
    val regionalCuisines: Map<String, CuisineImage>,
    val venueCuisines: Map<String, CuisineImage>,
    val dishMass: Double?,
    val venueMass: Double?,
    val recipe: String,
) {
    /** Serializer-side constructor: bits 0-3 and 6 of [seen] are required, the masses default to null. */
    constructor(
        seen: Int,
        cuisines: Map<String, CuisineImage>?,
        dishCuisines: Map<String, CuisineImage>?,
        regionalCuisines: Map<String, CuisineImage>?,
        venueCuisines: Map<String, CuisineImage>?,
        dishMass: Double?,
        venueMass: Double?,
        recipe: String?,
    ) : this(
        if (seen and 0x4F != 0x4F) throw kotlinx.serialization.MissingFieldException("cuisines", "CuisineFile") else cuisines!!,
        dishCuisines!!, regionalCuisines!!, venueCuisines!!,
        if (seen and 0x10 != 0) dishMass else null,
        if (seen and 0x20 != 0) venueMass else null,
        recipe!!,
    )

    /** Cuisine id -> parent cuisine id. */
    val cuisineParents: Map<String, String> get() = cuisines.mapNotNull { (id, c) -> c.parent?.let { id to it } }.toMap()

    /** Region id -> the cuisine ids it groups. */
    val cuisineGroups: Map<String, List<String>> get() = regionalCuisines.mapValues { it.value.cuisines }

    /** Dish or venue id -> its first cuisine id. */
    val cuisineMap: Map<String, String>
        get() = (venueCuisines + dishCuisines).mapNotNull { (id, c) -> c.cuisines.firstOrNull()?.let { id to it } }.toMap()

    /** Cuisine id -> display name (the id when the entry has no name). */
    val cuisineNames: Map<String, String> get() = cuisines.mapValues { it.value.name ?: it.key }

    val highThreshold: Double? get() = dishMass
    val lowThreshold: Double? get() = venueMass

    companion object {
        @JvmField
        val serializers: Array<Lazy<KSerializer<*>>> = Array(4) {
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), CuisineImage.serializer()) }
        }
    }
}
