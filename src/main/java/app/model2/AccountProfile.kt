/*
 * Holds one account's settings as a kotlinx.serialization data class, plus a companion table of
 * per-property serializers. Only onboarded lacks a default, so a decoded object needs that key,
 * while every other property falls back to its default when its key is absent. The table lists one
 * lazily built serializer for each of the 24 constructor properties, in declaration order, so the
 * two must change together.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * With just onboarded supplied, a profile gets null for the nullable fields, false for familyChat,
 * an empty languages list, and true for both localeAuto and timeZoneAuto.
 */
@Serializable
internal data class AccountProfile(
    val onboarded: Boolean,
    val displayName: String? = null,
    val assistantName: String? = null,
    val avatarIndex: Int? = null,
    val mode: String? = null,
    val plan: AccountPlan? = null,
    val accountId: String? = null,
    val familyChat: Boolean = false,
    val languages: List<String> = emptyList(),
    val locale: String? = null,
    val localeAuto: Boolean = true,
    val timeZone: String? = null,
    val timeZoneAuto: Boolean = true,
    val links: ProfileLinks? = null,
    val linksPrompted: Boolean? = null,
    val customInstructions: String? = null,
    val location: BriefLocation? = null,
    val aiConsent: Boolean? = null,
    val photoConsent: Boolean? = null,
    val family: Boolean? = null,
    val photoModels: Boolean? = null,
    val model: String? = null,
    val speechInput: String? = null,
    val rewindAudio: String? = null,
) {
    companion object {
        /**
         * Index i holds the serializer for the i-th constructor property. For example, index 5 is
         * AccountPlanSerializer for plan, and index 8 is a string-list serializer for languages.
         * Inserting a property without adding its entry at the same position shifts every later
         * index. PUBLICATION mode lets concurrent first reads each build an instance, but only one
         * is kept and returned from then on.
         */
        val fieldSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { AccountPlanSerializer },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ProfileLinksSerializer },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { BriefLocationSerializer },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() }
        )
    }
}
