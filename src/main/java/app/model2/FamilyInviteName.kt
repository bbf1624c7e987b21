/*
 * Wraps a single name as a serializable value; equality, hash code and text form depend on that
 * name alone, so the hash is the string's own hash.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
public class FamilyInviteName(
    public val name: String
) {
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FamilyInviteName) return false
        if (name != other.name) return false
        return true
    }

    public override fun hashCode(): Int {
        return name.hashCode()
    }

    public override fun toString(): String {
        return "FamilyInviteName(name=$name)"
    }
}
