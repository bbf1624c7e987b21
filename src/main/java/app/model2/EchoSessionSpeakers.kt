/*
 * Carries a speaker status with an optional count and fallback reason as a serializable value
 * whose equality, hash code and text form cover all three properties.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
public class EchoSessionSpeakers(
    public val status: String,
    public val count: Int? = null,
    public val fallbackReason: String? = null
) {
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EchoSessionSpeakers) return false
        if (status != other.status) return false
        if (count != other.count) return false
        if (fallbackReason != other.fallbackReason) return false
        return true
    }

    public override fun hashCode(): Int {
        var result = status.hashCode()
        // A null count adds 0, the same as a count of 0, so those two hash alike while still
        // comparing unequal.
        result = 31 * result + (count?.hashCode() ?: 0)
        result = 31 * result + (fallbackReason?.hashCode() ?: 0)
        return result
    }

    public override fun toString(): String {
        return "EchoSessionSpeakers(status=$status, count=$count, fallbackReason=$fallbackReason)"
    }
}
