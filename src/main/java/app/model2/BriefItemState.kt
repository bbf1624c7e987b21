/*
 * Serializable state of one item: its id, completion flag and revision number.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
internal data class BriefItemState(
    val id: String,
    val completed: Boolean,
    val revision: Int,
)
