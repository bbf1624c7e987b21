package app.intelligence

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps encoded failures readable if the class moves.
 */
@Serializable
@SerialName("com.cyvidex.intelligence.IndexFailure")
internal data class IndexFailure(
    val kind: FailureKind,
    val code: String,
    val detail: String,
)
