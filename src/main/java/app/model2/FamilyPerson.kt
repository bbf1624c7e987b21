/*
 * A family member; displayName trims the name and falls back to "Impo user" when it is blank.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class FamilyPerson(val userId: String, val name: String = "", val imageUrl: String? = null, val self: Boolean = false) {
    val displayName: String get() = name.trim().ifEmpty { "Impo user" }
}
