/*
 * Timing, byte, memory and pack-name figures from one install, serializable through the kotlinx
 * plugin.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
data class InstallReport(
    var startedAt: String,
    var finishedAt: String,
    var seconds: Double,
    var downloadSeconds: Double,
    var downloadedBytes: Long,
    var reusedBytes: Long,
    var directParts: Int,
    var urlRenewals: Int,
    var peakMemoryBytes: Long,
    var packs: List<String>,
)
