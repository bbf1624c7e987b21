/*
 * Holds one required InviteCode; decoding fails when code is absent.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class InviteCodeResponse(
    val code: InviteCode,
)
