package model

/**
 * What a create request returns: the new [entry] and an optional [detail] sent with it (for the
 * "familyInvite" request, the invite and its share text). StateUpdater kind 21 opens it when the
 * detail is present.
 */
data class CreatedEntry(val entry: Entry, val detail: String?) {
    /** The created item; only its id is read. */
    data class Entry(val id: String)
}
