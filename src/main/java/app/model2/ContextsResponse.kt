/*
 * Owner context list, empty by default, read and written by ContextsResponseSerializer.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable(with = ContextsResponseSerializer::class)
public data class ContextsResponse(
    val contexts: List<OwnerContext> = emptyList(),
)
