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
    /** Whether this device reports its location to the group while the app is away (J57). */
    val backgroundLocation: Boolean = false,
) {
    /** Whether onboarding is done (the same as [onboarded]). */
    val onboardingComplete: Boolean? get() = onboarded
}

data class Plan(val isActive: Boolean = false)

/** The family an account belongs to. */
data class FamilyRef(val id: String)

/** The location share of the account's group ([ownerId]: the group's id), while the account is in one. */
data class LocationShare(val ownerId: String)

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
