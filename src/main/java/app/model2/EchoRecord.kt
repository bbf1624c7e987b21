/*
 * Holds one transcribed record with its utterances, and derives a readable speaker label from the
 * point where each speaker first appears.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
public data class EchoRecord(
  public val id: String,
  public val clientSegmentId: String,
  public val sessionId: String? = null,
  public val startedAt: String,
  public val endedAt: String,
  public val status: String,
  public val transcript: String = "",
  public val model: String? = null,
  public val error: ErrorDetail? = null,
  public val batchId: String? = null,
  public val segmentCount: Int? = null,
  public val audioMilliseconds: Int? = null,
  public val cursor: String? = null,
  public val location: EchoLocationContext? = null,
  public val utterances: List<EchoUtterance> = emptyList(),
  public val speakerReview: EchoSpeakerReview? = null,
) {
  /**
   * Recomputed on each read: the non-null speakers in order of first appearance, with duplicates
   * dropped.
   */
  public val speakerNames: List<String>
    get() = utterances.mapNotNull { it.speaker }.distinct()

  // The first 26 speakers are labelled A to Z, later ones by their position
  public fun speakerLabel(speaker: String?): String {
    val index = speakerNames.indexOf(speaker)
    // A null speaker is never in the list, so it also ends up here.
    if (index < 0) return "Unknown speaker"
    // Index 0 gives A and index 25 gives Z; index 26 gives 27, so the numbers continue after the
    // letters.
    val label = if (index < 26) ('A' + index).toString()
    else (index + 1).toString()
    return "Speaker $label"
  }

  public companion object
}
