package app.model2

import kotlinx.serialization.Serializable

/** The feed card a task came from. */
@Serializable
internal data class FeedTaskSource(val briefId: String, val cardId: String)
