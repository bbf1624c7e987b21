/*
 * Mutable, serializable record of a paused flag and the last failure's time, text, code and
 * retry-after value, all nullable strings defaulting to null. equals and hashCode cover all five
 * fields, with a null string hashing as 0, so changing a field while the object sits in a hash set
 * or as a map key breaks lookups. toString labels it "SDKState".
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
class SdkState {
    var paused: Boolean = false
    var lastFailureAt: String? = null
    var lastFailure: String? = null
    var lastFailureCode: String? = null
    var retryAfter: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SdkState) return false

        if (paused != other.paused) return false
        if (lastFailureAt != other.lastFailureAt) return false
        if (lastFailure != other.lastFailure) return false
        if (lastFailureCode != other.lastFailureCode) return false
        if (retryAfter != other.retryAfter) return false

        return true
    }

    override fun hashCode(): Int {
        var result = paused.hashCode()
        result = 31 * result + (lastFailureAt?.hashCode() ?: 0)
        result = 31 * result + (lastFailure?.hashCode() ?: 0)
        result = 31 * result + (lastFailureCode?.hashCode() ?: 0)
        result = 31 * result + (retryAfter?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SDKState(paused=$paused, lastFailureAt=$lastFailureAt, lastFailure=$lastFailure, lastFailureCode=$lastFailureCode, retryAfter=$retryAfter)"
    }
    companion object
}
