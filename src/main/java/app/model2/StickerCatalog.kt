/*
 * Serializable sticker catalog of packs. stickersById flattens all packs into an insertion-ordered
 * map in which the first sticker seen with a given id wins.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class StickerCatalog(
    val version: Int,
    val base: String,
    val credit: String,
    val source: String? = null,
    val packs: List<StickerPack>
) {
    fun stickersById(): LinkedHashMap<String, Sticker> {
        val map = LinkedHashMap<String, Sticker>()
        packs.forEach { pack ->
            pack.stickers.forEach { sticker -> map.putIfAbsent(sticker.id, sticker) }
        }
        return map
    }
}
