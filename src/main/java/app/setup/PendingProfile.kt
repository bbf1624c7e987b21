package app.setup

import app.model2.FamilyPerson

/** The first of [profiles] still waiting for setup: neither the [active] one nor [excluded]; null when none is. */
fun pendingProfile(profiles: List<FamilyPerson>, active: String?, excluded: Set<String>): FamilyPerson? =
    profiles.firstOrNull { it.userId != active && it.userId !in excluded }
