package app.model2

/**
 * Plain value type pairing a display label with an id.
 */
data class StickerLink(
  val label: String,
  val id: String,
)
