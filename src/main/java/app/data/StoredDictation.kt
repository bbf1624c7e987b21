package app.data

/**
 * surface and tidy may be null; every other field is required.
 */
data class StoredDictation(
  val session: String,
  val target: String,
  val surface: String?,
  val startedAt: Long,
  val durationMs: Long,
  val text: String,
  val tidy: String?,
  val status: ComponentDefinition,
  val at: Long
)
