package app.model2

import kotlinx.serialization.Serializable

// ── Today brief ──────────────────────────────────────────────────────────────

/**
 * A follow-up action offered by a Today brief: a stable `id`, a `kind`, the `target` it
 * runs on and a user-facing `label`, plus an optional `prompt` and `feedSource`.
 */
@Serializable
data class BriefAction(
    val id: String,
    val kind: String,
    val target: String,
    val label: String,
    val prompt: String? = null,
    val feedSource: FeedTaskSource? = null,
)
