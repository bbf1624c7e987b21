/*
 * Wraps a serializable list of unconfirmed device recovery commands. The companion keeps a lazily
 * created list serializer for that field, built from UnconfirmedDeviceRecoveryCommandSerializer.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

@Serializable
data class DeviceRecoveriesResponse(
    val recoveries: List<UnconfirmedDeviceRecoveryCommand>
) {
    companion object {
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(UnconfirmedDeviceRecoveryCommandSerializer) }
        )
    }
}
