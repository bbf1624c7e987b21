package app.snapshot

/**
 * A completion that reports a route to [navigate] once a launched request is done. Its only
 * caller, kind 4 (ConversationMemoryTask's family invite, run after FamilyMembersTask made the
 * invite code), opens the group's invites page, where the new code shows.
 */
class RefreshCallback(private val navigate: (Any?) -> Any?, val kind: Int) : () -> Unit {
    override fun invoke() {
        navigate("family-invites")
    }
}
