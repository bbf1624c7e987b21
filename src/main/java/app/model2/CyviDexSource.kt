/*
 * Serializable source record; id, deviceId, status and epoch must be present, and the other fields
 * fall back to their defaults.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class CyviDexSource(
    val id: String,
    val deviceId: String,
    val status: String,
    val epoch: Int,
    val sequence: Int = 0,
    val revision: String? = null,
    val coverage: CyviDexCoverage? = null,
    val syncedAt: String? = null,
) {
    /**
     * Exact, case-sensitive match, so "Open" or " open" gives false.
     */
    val isOpen: Boolean get() = status == "open"
}
