/*
 * Wraps optional settings decoded by BriefSettingsSerializer; a missing key gives null.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class SettingsResponse(

    @Serializable(with = BriefSettingsSerializer::class)
    val settings: BriefSettings? = null,
)
