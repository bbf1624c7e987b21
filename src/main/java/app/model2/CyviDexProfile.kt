package app.model2

import kotlinx.serialization.Serializable

/**
 * A missing status decodes as "none", and hidden defaults to 0.
 */
@Serializable data class CyviDexProfile(
    val status: String = "none", val stale: Boolean = false, val generatedAt: String? = null,
    val summary: CyviDexStatement? = null, val fields: Map<String, String> = emptyMap(), val hidden: Int = 0,
)
