package app.core

import app.model2.BriefLocation
import app.model2.ProfileLinks
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding still succeeds when a key is missing. Nullable Booleans
 * such as aiConsent and linksPrompted keep null separate from an explicit false, so code reading
 * them must handle three states.
 */
@Serializable
data class UserSettings(
    val displayName: String = "",
    val avatar: Int = 3,
    val mode: String = "Balanced",
    val planPro: Boolean = false,
    val planExpiresAt: String? = null,
    val planWillRenew: Boolean = true,
    val planStore: String? = null,
    val planSince: String? = null,
    val planEnvironment: String? = null,
    val onboarded: Boolean = false,
    val recordingLocation: Boolean = false,
    val calendarEnabled: Boolean = false,
    val healthEnabled: Boolean = false,
    val contactsEnabled: Boolean = false,
    val languages: List<String> = emptyList(),
    val locale: String? = null,
    val localeAuto: Boolean = true,
    val timeZone: String? = null,
    val timeZoneAuto: Boolean = true,
    val links: ProfileLinks = ProfileLinks(),
    val linksPrompted: Boolean? = null,
    val customInstructions: String? = null,
    val location: BriefLocation? = null,
    val aiConsent: Boolean? = null,
    val photoConsent: Boolean? = null,
    val family: Boolean = false,
    val photoModels: Boolean = false,
    val model: String? = null,
    val familyChat: Boolean? = null,
    val speechInput: String? = null,
    val rewindAudio: String? = null,
    /** Set once the paywall shown after sign-in was dismissed (SemanticsTransform kind 1). */
    val postAuthPaywallDismissed: Boolean = false,
    /** Cleared by ComponentTransform kind 19 (syncing of the profile turned off). */
    val syncEnabled: Boolean = true,
)
