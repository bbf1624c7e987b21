/*
 * A serializable location entry. An absent role decodes as member, an absent sharing as true and
 * an absent location as null.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class FamilyMemberLocation(
    val person: FamilyPerson,
    val role: String = "member",
    val sharing: Boolean = true,
    val location: FamilyLocation? = null
) {
        }
