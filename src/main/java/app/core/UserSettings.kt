/*
 * Holds the user's profile, plan and preference settings as an immutable serializable value. Every
 * field has a default, so a record missing some fields still decodes through kotlinx.serialization
 * and falls back to those defaults. Changes are made by copying: Kotlin callers use the generated
 * copy, and the companion's copyWith gives Java callers the same effect, with a bit mask choosing
 * which fields keep their current value.
 */
package app.core

import app.model2.BriefLocation
import app.model2.ProfileLinks
import kotlinx.serialization.Serializable

/**
 * Nullable Booleans such as aiConsent, photoConsent, familyChat and linksPrompted keep null apart
 * from false, so an unset answer stays distinct from a negative one; only localeAuto,
 * timeZoneAuto, planWillRenew and syncEnabled default to true.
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
) {
    companion object {
        /**
         * The copy with defaults that Java callers make (Kotlin's copy$default, which Java can't
         * call): each field whose bit is set in [mask] (bit 0 [displayName] ... bit 30 [rewindAudio],
         * in declaration order) keeps [s]'s value, the others take the value given.
         */
        @JvmStatic
        fun copyWith(
            s: UserSettings, displayName: String?, avatar: Int, mode: String?, planPro: Boolean, planExpiresAt: String?,
            planWillRenew: Boolean, planStore: String?, planSince: String?, planEnvironment: String?, onboarded: Boolean,
            recordingLocation: Boolean, calendarEnabled: Boolean, healthEnabled: Boolean, contactsEnabled: Boolean,
            languages: List<String>?, locale: String?, localeAuto: Boolean, timeZone: String?, timeZoneAuto: Boolean,
            links: ProfileLinks?, linksPrompted: Boolean?, customInstructions: String?, location: BriefLocation?,
            aiConsent: Boolean?, photoConsent: Boolean?, family: Boolean, photoModels: Boolean, model: String?,
            familyChat: Boolean?, speechInput: String?, rewindAudio: String?, mask: Int,
        ): UserSettings {
            // Bit n set means field n keeps s's value; for example mask 5 (binary 101) keeps
            // displayName and mode from s and takes avatar and every later field from the
            // arguments. A mask of 0 takes all 31 listed fields from the arguments, and bit 31 is
            // never read.
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            // The four non-null fields displayName, mode, languages and links apply !! to the
            // argument only when their bit is clear, so a null there throws NullPointerException,
            // while with the bit set the argument is ignored and may be null. For nullable fields
            // a null argument with a clear bit sets the field to null.
            return s.copy(
                displayName = if (keep(0)) s.displayName else displayName!!,
                avatar = if (keep(1)) s.avatar else avatar,
                mode = if (keep(2)) s.mode else mode!!,
                planPro = if (keep(3)) s.planPro else planPro,
                planExpiresAt = if (keep(4)) s.planExpiresAt else planExpiresAt,
                planWillRenew = if (keep(5)) s.planWillRenew else planWillRenew,
                planStore = if (keep(6)) s.planStore else planStore,
                planSince = if (keep(7)) s.planSince else planSince,
                planEnvironment = if (keep(8)) s.planEnvironment else planEnvironment,
                onboarded = if (keep(9)) s.onboarded else onboarded,
                recordingLocation = if (keep(10)) s.recordingLocation else recordingLocation,
                calendarEnabled = if (keep(11)) s.calendarEnabled else calendarEnabled,
                healthEnabled = if (keep(12)) s.healthEnabled else healthEnabled,
                contactsEnabled = if (keep(13)) s.contactsEnabled else contactsEnabled,
                languages = if (keep(14)) s.languages else languages!!,
                locale = if (keep(15)) s.locale else locale,
                localeAuto = if (keep(16)) s.localeAuto else localeAuto,
                timeZone = if (keep(17)) s.timeZone else timeZone,
                timeZoneAuto = if (keep(18)) s.timeZoneAuto else timeZoneAuto,
                links = if (keep(19)) s.links else links!!,
                linksPrompted = if (keep(20)) s.linksPrompted else linksPrompted,
                customInstructions = if (keep(21)) s.customInstructions else customInstructions,
                location = if (keep(22)) s.location else location,
                aiConsent = if (keep(23)) s.aiConsent else aiConsent,
                photoConsent = if (keep(24)) s.photoConsent else photoConsent,
                family = if (keep(25)) s.family else family,
                photoModels = if (keep(26)) s.photoModels else photoModels,
                model = if (keep(27)) s.model else model,
                familyChat = if (keep(28)) s.familyChat else familyChat,
                speechInput = if (keep(29)) s.speechInput else speechInput,
                rewindAudio = if (keep(30)) s.rewindAudio else rewindAudio,
            )
        }
    }
}
