package app.model2

/** A source an assistant message cites (dishes.DishParser): a link, or a document with its media type. */
data class ScoredDish(
    val id: String,
    val url: String?,
    val title: String?,
    val mediaType: String?,
)
