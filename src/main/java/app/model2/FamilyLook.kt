package app.model2

import kotlinx.serialization.Serializable

/**
 * Only name is required. A missing people decodes as empty, peopleKnown as false and count as
 * null.
 */
@Serializable
data class FamilyLook(
    val name: String,
    val people: List<String> = emptyList(),
    val peopleKnown: Boolean = false,
    val count: Int? = null,
)
