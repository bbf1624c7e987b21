/*
 * A research source whose title defaults to empty, while url is required.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class ProfileResearchSource(
    val title: String = "",
    val url: String,
)
