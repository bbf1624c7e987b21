/*
 * Serializable wrapper holding one required action under the key action.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class BriefActionResponse(
    val action: BriefAction,
)
