/*
 * Serializable holder for a device's keys, which default to an empty list.
 */
package app.intelligence

import kotlinx.serialization.Serializable

/** A device's keys. */
@Serializable
data class DeviceKeys(
    val keys: List<DeviceKey> = emptyList()
) {
    companion object
}
