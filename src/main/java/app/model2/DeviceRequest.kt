/*
 * Holds one device request as five fields under fixed serial names. Equality, hashing and the
 * string form all use the same five fields.
 */
package app.model2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class DeviceRequest(
    @SerialName("schemaVersion")
    public val schemaVersion: Int,
    @SerialName("invocationId")
    public val invocationId: String,
    @SerialName("toolCallId")
    public val toolCallId: String,
    @SerialName("deviceId")
    public val deviceId: String,
    @SerialName("expiresAt")
    public val expiresAt: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceRequest) return false
        if (schemaVersion != other.schemaVersion) return false
        if (invocationId != other.invocationId) return false
        if (toolCallId != other.toolCallId) return false
        if (deviceId != other.deviceId) return false
        if (expiresAt != other.expiresAt) return false
        return true
    }
    
    /**
     * Each field's hash is folded in declared order as 31 * result + hash, so two requests that
     * are equal under equals always share a hash.
     */
    override fun hashCode(): Int {
        var result = schemaVersion.hashCode()
        result = 31 * result + invocationId.hashCode()
        result = 31 * result + toolCallId.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + expiresAt.hashCode()
        return result
    }
    
    /**
     * Lists every field, so the full string form needs no other lookup.
     */
    override fun toString(): String = "DeviceRequest(schemaVersion=$schemaVersion, invocationId=$invocationId, toolCallId=$toolCallId, deviceId=$deviceId, expiresAt=$expiresAt)"
}
