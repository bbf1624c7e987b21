package viewmodel

/** The item a detail pane loads (SuspendTaskRunner kind 23 hands it to the pane's loader). */
data class DetailQuery(val id: String)
