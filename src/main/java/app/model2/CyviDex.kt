package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class CyviDex(
    val sources: List<CyviDexSource> = emptyList(),
    val profile: CyviDexProfile = CyviDexProfile(),
    val evidence: Map<String, String> = emptyMap(),
) {
    /**
     * Matches deviceId ignoring case and returns the first hit; null when deviceId is null or
     * nothing matches.
     */
    fun findSource(deviceId: String?): CyviDexSource? {
        return deviceId?.let { targetDeviceId ->
            sources.firstOrNull { source ->
                source.deviceId.equals(
                    other = targetDeviceId,
                    ignoreCase = true,
                )
            }
        }
    }
}
