package app.model2

import kotlinx.serialization.Serializable

/**
 * A missing contexts key decodes as an empty list, not null.
 */
@Serializable
public data class ContextsResponse(
    val contexts: List<ConceptEntry> = emptyList(),
)
