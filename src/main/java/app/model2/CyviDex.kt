/*
 * Holds sources, a profile and evidence nested under two levels of string keys. Every property has
 * a default, so any of them may be absent. The companion keeps lazily built serializers per
 * element index, and findSource looks up one source by device id.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class CyviDex(
    val sources: List<CyviDexSource> = emptyList(),
    val profile: CyviDexProfile = CyviDexProfile(),
    val evidence: Map<String, Map<String, CyviDexEvidenceItem>> = emptyMap(),
) {
    companion object {
        /**
         * Entries follow property order 0 to 2. With PUBLICATION, concurrent first reads may each
         * build a serializer, but only one value is kept.
         */
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(CyviDexSourceSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { CyviDexProfileSerializer },
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), MapSerializer(String.serializer(), CyviDexEvidenceItemSerializer)) }
        )
    }

    /**
     * Returns null for a null id. Otherwise it returns the first source whose deviceId equals the
     * id, ignoring case, so "AB12" matches "ab12".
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
