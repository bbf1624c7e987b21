/*
 * A serializable owner id and name, with a role that defaults to null.
 */
package app.core

import kotlinx.serialization.Serializable

@Serializable
data class ActiveContext(val ownerId: String, val name: String, val role: String? = null)
