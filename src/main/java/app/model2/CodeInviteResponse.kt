/*
 * Serializable wrapper whose single required invite field carries a CodeInvite.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class CodeInviteResponse(
    val invite: CodeInvite,
)
