package app.ui

/**
 * The Pro perk that sent the user to the plan page (`plan/{reason}`: "power" or "rewind"); the
 * perks list emphasizes its row and heads the page with [title].
 */
enum class PlanHighlight(val title: String) {
    POWER("Power models come with Pro"),
    REWIND("Longer Rewinds come with Pro");

    companion object {
        /** The highlight of a route's reason; null for no reason or one the page doesn't know. */
        fun of(reason: String?): PlanHighlight? = when (reason) {
            "power" -> POWER
            "rewind" -> REWIND
            else -> null
        }
    }
}
