/*
 * Serializable read marker; every field has a default, so empty input decodes.
 */
package app.model2

import kotlinx.serialization.Serializable as Serialized

@Serialized
data class TodayReadState(
    val lastReadAt: String? = null,
    val lastReadBriefId: String? = null,
    val hasUnread: Boolean = false,
)
