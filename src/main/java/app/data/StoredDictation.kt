package app.data

import app.data.SegmentState as ComponentDefinition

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
) {
  /** The session id the dictation is stored under. */
  val id: String get() = session

  /** The tidied text, when one was made; callers prefer it over [draftText]. */
  val finalText: String? get() = tidy

  /** The raw transcript. */
  val draftText: String get() = text

  val state: app.data.SegmentState get() = status

  /** When the dictation last changed; lists show the newest first. */
  val timestamp: Long get() = at
}
