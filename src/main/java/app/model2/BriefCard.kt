/*
 * Holds one serializable brief card: four required text fields, plus optional lists, media, an
 * action and status flags.
 */
package app.model2

import kotlinx.serialization.Serializable

/**
 * Any field with a default may be absent from decoded input and then takes the default shown.
 */
@Serializable
data class BriefCard(
    val style: String,
    val eyebrow: String,
    val title: String,
    val body: String,
    val bullets: List<String> = emptyList(),
    val sourceIds: List<String> = emptyList(),
    val links: List<String> = emptyList(),
    val id: String? = null,
    val type: String? = null,
    val expiresAt: String? = null,
    val action: BriefAction? = null,
    val kind: String? = null,
    val intent: String? = null,
    val completed: Boolean = false,
    val revision: Int = 0,
    val starred: Boolean = false,
    val media: List<CardMedia> = emptyList(),
) { companion object }
