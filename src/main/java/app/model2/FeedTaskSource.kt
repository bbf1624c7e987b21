package app.model2

import kotlinx.serialization.Serializable

/** The feed card a task came from. */
@Serializable
data class FeedTaskSource(val briefId: String, val cardId: String)
