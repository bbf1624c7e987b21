/*
 * Named shelf with an id, a title and its ordered sticker list.
 */
package app.model2

public data class StickerShelf(
    val id: String,
    val title: String,
    val stickers: kotlin.collections.List<Sticker>,
)
