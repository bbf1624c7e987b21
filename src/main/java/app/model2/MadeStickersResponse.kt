/*
 * Holds a list of MadeSticker values, empty when stickers is absent.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class MadeStickersResponse(
    val stickers: List<MadeSticker> = emptyList(),
)
