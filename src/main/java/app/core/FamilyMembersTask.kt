package app.core

import kotlinx.coroutines.CoroutineScope

/**
 * The group requests launched by the family screens: kind 0 deletes the group ("familyDissolve",
 * DELETE family), kind 1 leaves it ("familyLeave", DELETE family/members/me), kind 2 makes an invite
 * code ("familyInvite", POST family/invites). The group is loaded again, then [callback] runs; a
 * failure throws before either.
 */
class FamilyMembersTask(
    private val viewModel: MainViewModel,
    private val callback: () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val client = viewModel.requireApi()
        when (kind) {
            0 -> client.request("DELETE", listOf("family"))
            1 -> client.request("DELETE", listOf("family", "members", "me"))
            else -> client.request("POST", listOf("family", "invites"), body = kotlinx.serialization.json.buildJsonObject { })
        }
        viewModel.loadFamily()
        callback()
    }
}
