/*
 * A login record for a vault, serialized through VaultLoginSerializer.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable(with = VaultLoginSerializer::class)
data class VaultLogin(
    val id: String,
    val name: String,
    val username: String,
    val websites: List<String>,
    val updatedAt: String
)
