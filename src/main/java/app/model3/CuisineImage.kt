package app.model3

import kotlinx.serialization.Serializable

/** One entry of the visit-cuisine table: a display name, a parent cuisine and the cuisine ids it names. */
@Serializable
class CuisineImage(
    val name: String? = null,
    val parent: String? = null,
    val cuisines: List<String> = emptyList(),
)
