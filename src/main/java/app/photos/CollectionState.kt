package app.photos

/**
 * The photo search had no session to run in: photos are not set up (no account or no session
 * loaded yet), or the session was replaced while the search ran.
 */
object CollectionState : SearchResult() {
    override fun toString(): String = "CollectionState"
}
