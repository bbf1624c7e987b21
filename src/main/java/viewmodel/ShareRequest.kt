package viewmodel

/** What to share (`POST shares`): the id of the Rewind or reply. */
data class ShareRequest(val id: String)
