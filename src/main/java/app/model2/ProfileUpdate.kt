package app.model2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The body of a profile change: only the fields given are sent (null ones are defaults and are
 * left out), so ProfileUpdate(displayName = "Ann") changes the name alone. The automatic time-zone
 * flag goes on the wire as "timeZoneAuto", the name the profile itself uses; the region format is the
 * profile's locale (a language tag) and localeAuto.
 */
@Serializable
data class ProfileUpdate(
    val displayName: String? = null,
    val timeZone: String? = null,
    @SerialName("timeZoneAuto") val timeZoneAutomatic: Boolean? = null,
    /** The agent's name (the assistant page, J41). */
    val assistantName: String? = null,
    val locale: String? = null,
    val localeAuto: Boolean? = null,
)
