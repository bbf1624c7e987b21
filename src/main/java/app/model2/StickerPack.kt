/*
 * Serializable pack of stickers whose toString prints the id, the title and every sticker.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class StickerPack(val id: String, val title: String, val stickers: List<Sticker>) {
  override fun toString(): String = "Pack(id=$id, title=$title, stickers=$stickers)"
}
