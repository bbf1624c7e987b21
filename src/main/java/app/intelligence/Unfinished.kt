package app.intelligence

/** The index stopped before covering the whole library, carrying a summary of what it holds. */
data class Unfinished(val summary: IndexSummary) : EntryFlagState()
