package app.model2

/**
 * Carries no serialization annotation, unlike the neighbouring models.
 */
data class Markdown(
  val text: String
) : MessagePart
