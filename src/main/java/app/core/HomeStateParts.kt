package app.core

import app.model2.Count

/**
 * The account's settings the home screens read. profileReady and tourSeen are null until loaded.
 */
data class AppPrefs(
    val onboarded: Boolean = false,
    val profileReady: Boolean? = null,
    val echoEnabled: Boolean = false,
    val tourSeen: Boolean? = null,
    val plan: Plan = Plan(),
    /** The hints the user closed ("echoQuestion" ...). */
    val dismissedHints: Set<String> = emptySet(),
) {
    /** Whether onboarding is done (the same as [onboarded]). */
    val onboardingComplete: Boolean? get() = onboarded
}

data class Plan(val isActive: Boolean = false)

/** The family an account belongs to. */
data class FamilyRef(val id: String)

/** The signed-in account as the app state knows it: its id, API token and family. */
data class AccountInfo(val id: String, val token: String?, val family: FamilyRef?) {
    /** The key of this account's session: drafts kept under it are dropped when the account changes. */
    fun sessionKey(): String = "$id|${token.orEmpty()}"

    /** The key of what this account keeps in its current space (personal or its family). */
    fun storageKey(): String = sessionKey() + "|" + (family?.id ?: "personal")

    /** The account's user id (the echo-note page drops its open source sheet when it changes). */
    fun userId(): String = id
}

/** A location share in progress: whose it is and until when (epoch millis). */
data class LocationShare(val ownerId: String, val until: Long)

data class BriefItem(val id: String, val familyId: String?, val unread: Boolean)

data class BriefSummary(val unread: Boolean = false)

data class BriefFeed(val summary: BriefSummary = BriefSummary(), val items: List<BriefItem> = emptyList())

/** Ids of the briefs already read. */
data class ReadMarks(val readIds: Set<String> = emptySet()) {
    /**
     * The unread briefs among [items] that belong to [familyId]; with a null family, those without
     * one.
     */
    fun unreadFor(familyId: String?, items: List<BriefItem>): Count =
        Count(items.count { it.familyId == familyId && it.unread && it.id !in readIds })
}

data class GadgetStats(val unread: Int = 0)
