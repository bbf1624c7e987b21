/*
 * Holds one serializable brief record with its schedule, status, origin and optional content,
 * error and sources; fields with defaults may be absent when decoding.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class Brief(
    val id: String,
    val localDate: String,
    val timeZone: String,
    val kind: String,
    val label: String,
    val scheduledAt: String,
    val createdAt: String,
    val status: String,
    val origin: String = "impo",
    val completedAt: String? = null,
    val content: BriefContent? = null,
    val errorCode: String? = null,
    val inputCutoff: String? = null,
    val inputTruncated: Boolean = false,
    val sources: List<BriefSource> = emptyList(),
) {
    /**
     * Returns a copy with only content swapped; passing null clears it.
     */
    fun withContent(content: BriefContent?): Brief = copy(content = content)
}
