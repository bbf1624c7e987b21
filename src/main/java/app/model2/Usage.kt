package app.model2

import kotlinx.serialization.Serializable

/**
 * The plan usage the server reports: percent used, when it resets, and optionally the scope it
 * covers and its split between personal and group use. Encoded by UsageSerializer.
 */
@Serializable(with = UsageSerializer::class)
public data class Usage(
    val percent: Int,
    val resetsAt: String,
    val scope: String? = null,
    val breakdown: UsageBreakdown? = null,
)
