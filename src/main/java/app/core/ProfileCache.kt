/*
 * Serializable cache of user settings plus an optional pending ChatRequest.
 */
package app.core

import kotlinx.serialization.Serializable
import app.model2.ChatRequest

@Serializable
data class ProfileCache(
    val settings: UserSettings = UserSettings(),
    val pending: ChatRequest? = null,
)
