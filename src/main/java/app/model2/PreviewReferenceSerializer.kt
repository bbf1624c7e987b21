package app.model2

import kotlinx.serialization.Serializable

/** A preview referenced by id, with its size. */
@Serializable
data class PreviewReference(
    val id: String,
    val width: Int,
    val height: Int
)
