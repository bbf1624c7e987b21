package app.intelligence

/** The paused state, carrying a summary. */
data class Paused(val summary: IndexSummary) : EntryFlagState()
