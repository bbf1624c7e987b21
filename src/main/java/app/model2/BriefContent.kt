/*
 * Serializable wrapper that holds only a list of BriefCard values.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class BriefContent(val cards: List<BriefCard>)
