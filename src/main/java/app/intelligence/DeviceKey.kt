/*
 * Serializable record of a key ID, an alias and a Long counter. Two keys are equal only when all
 * three fields match, and hashCode folds the same three fields with the usual 31 multiplier, so
 * equal keys hash alike.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
class DeviceKey(val keyID: String, val alias: String, val counter: Long) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceKey) return false

        if (keyID != other.keyID) return false
        if (alias != other.alias) return false
        if (counter != other.counter) return false

        return true
    }

    override fun hashCode(): Int {
        var result = keyID.hashCode()
        result = 31 * result + alias.hashCode()
        result = 31 * result + counter.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeviceKey(keyID=$keyID, alias=$alias, counter=$counter)"
    }
    companion object
}
