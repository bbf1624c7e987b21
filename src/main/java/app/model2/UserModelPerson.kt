package app.model2

import kotlinx.serialization.Serializable

/**
 * Only id and name are required; the other fields default to null or an empty list.
 */
@Serializable internal data class UserModelPerson(val id: String, val name: String, val relation: String? = null, val aliases: List<String> = emptyList(), val lastSeenAt: String? = null)
