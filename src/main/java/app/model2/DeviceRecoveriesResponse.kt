package app.model2

import kotlinx.serialization.Serializable

/**
 * recoveries has no default, so a payload without the key fails.
 */
@Serializable
data class DeviceRecoveriesResponse(
    val recoveries: List<UnconfirmedDeviceRecoveryCommand>
)
