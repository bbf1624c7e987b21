package screen

/** A created entry shown on screen: its [id] and the [detail] to show (StateUpdater kind 21). */
data class OpenedEntry(val id: String, val detail: String)
