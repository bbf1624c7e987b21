/*
 * Serializable wrapper holding exactly one DeviceRecovery, under the key recovery.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
public data class DeviceRecoveryResponse(val recovery: DeviceRecovery)
