/*
 * Gadget, conversation, review and connector operations run as suspend functions that each call
 * the API first, then suspend on gate.await(), and only then write into viewModel.state through
 * update. A failed request therefore throws before any state change. The exception is
 * saveSpeakerReview, which catches the error, restores the record and rethrows. Success callbacks
 * run after the state write.
 */
package app.core

import app.model2.AccountSession
import app.model2.EchoRecord
import app.model2.EchoSpeakerReview
import app.model2.Gadget
import app.model2.MemberInvite
import app.model2.ApiException2
import app.model2.ApiClient2
import app.model2.CustomConnectorDraft
import app.model2.apiJson
import app.core.MainViewModel
import app.delegate.RenameAction
import app.ui2.SyncAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.io.IOException

private suspend fun sendGadgetInvite(
    viewModel: MainViewModel,
    gate: CommitGate,
    api: ApiClient2,
    gadget: Gadget,
    invite: MemberInvite,
    onDone: SyncAction,
) {
    val pairingId = gadget.pairingId
    val member = try {
        api.inviteMember(pairingId, invite)
    } catch (err: ApiException2) {
        // Known API error codes become user-facing IOException messages. Other codes use the
        // server's message when it is non-blank, and otherwise a generic retry text.
        throw IOException(
            when (err.errorCode) {
                "cannot_invite_self" -> "You already own this gadget."
                "member_limit" -> "A gadget can be shared with at most 10 people."
                "account_not_found" -> "No Impo account uses this phone number yet."
                "already_member" -> "They already use this gadget or have an invite."
                "invalid_contact" -> "Enter an email address or a phone number with its country code."
                else -> err.errorMessage?.takeIf(String::isNotBlank)
                    ?: "Couldn't send the invite. Please try again."
            }
        )
    }
    gate.await()
    viewModel.state.update { current ->
        val old = current.gadgetMembers[pairingId].orEmpty().filter { it.id != member.id }
        // Example: old list [A confirmed, P1 pending] plus pending M gives [A, M, P1]. A confirmed
        // M goes first instead, giving [M, A, P1].
        val replacement = if (member.isPending()) {
            // Keep the invite right after the confirmed members, ahead of the other pending invites.
            val confirmed = old.filter { !it.isPending() }
            val pending = old.filter { it.isPending() }
            confirmed + member + pending
        } else {
            listOf(member) + old
        }
        current.copy(gadgetMembers = current.gadgetMembers + (pairingId to replacement))
    }
    onDone()
    // The refreshes start only after onDone returns.
    viewModel.refreshMembers(pairingId)
    viewModel.refreshSharing()
}
private suspend fun loadConversationState(
    viewModel: MainViewModel,
    gate: CommitGate,
    api: ApiClient2,
    session: AccountSession,
    conversationId: String,
) {
    val legacy = session.loadLegacyState()
    val records = api.fetchConversationRecords(conversationId)
    gate.await()
    // The write is skipped when the active conversation changed during the fetch, so stale records
    // don't overwrite the newer conversation.
    if (viewModel.activeConversationId == conversationId) {
        viewModel.state.update {
            it.copy(records = records, legacy = legacy, selectedEchoNote = session.notes.selected.value)
        }
    }
}
private suspend fun renameGadget(
    viewModel: MainViewModel,
    gate: CommitGate,
    api: ApiClient2,
    gadget: Gadget,
    name: String,
    onDone: RenameAction,
) {
    // The counter is incremented before validation, so rejected names still count.
    viewModel.renameRequests++
    val pairingId = gadget.pairingId
    // A name that fails the check throws IllegalArgumentException before any request is sent.
    require(name.isSafeAccountField()) { "Use a name with 1–80 characters and no control characters." }
    ApiClient2.checkPathSegment(pairingId)
    val segments = listOf("gadgets", "pairings", pairingId)
    val body = buildJsonObject { put("name", name.trim()) }
    val updated = withContext(Dispatchers.IO) { api.renameGadgetRequest(segments, body) }
    gate.await()
    viewModel.state.update {
        // Only the row whose pairingId matches is replaced, and every other row is kept unchanged.
        it.copy(gadgets = it.gadgets.map { row ->
            // Keep the existing share when the response carries none.
            if (row.pairingId == updated.pairingId) if (updated.share == null) updated.copy(share = row.share) else updated else row
        })
    }
    onDone()
}
private suspend fun saveSpeakerReview(
    viewModel: MainViewModel,
    gate: CommitGate,
    api: ApiClient2,
    record: EchoRecord,
    review: EchoSpeakerReview,
    onDone: () -> Unit,
) {
    val recordId = record.id
    // This is the view model's own mutable map. It is written in place and then copied into state
    // with toMap.
    val baseline = viewModel.echoRecords
    try {
        val updated = api.updateSpeakerReview(recordId, review)
        gate.await()
        baseline[updated.id] = updated
        viewModel.state.update {
            val active = if (it.selectedRecord?.id == updated.id) updated else it.selectedRecord
            it.copy(echoRecords = baseline.toMap(), selectedRecord = active)
        }
        viewModel.refreshRecords()
        viewModel.refreshReviews()
        onDone()
    } catch (err: Exception) {
        gate.await()
        viewModel.restoreRecord(recordId)
        throw err
    }
}
private suspend fun connectCustomConnector(
    gate: CommitGate,
    api: ApiClient2,
    draft: CustomConnectorDraft,
    serviceId: String,
    onRedirect: (String) -> Unit,
) {
    ApiClient2.checkPathSegment(serviceId)
    val segments = listOf("connectors", "custom", serviceId)
    val body = apiJson.encodeToJsonElement(CustomConnectorDraft.serializer(), draft).jsonObject
    val saved = withContext(Dispatchers.IO) { api.createCustomConnector(segments, body) }
    gate.await()
    // Setup needs the saved connector's id, and requireNotNull throws if the response lacked it.
    // The flag is true only for authType "oauth".
    val control = api.startConnectorSetup(serviceId, draft.authType == "oauth", requireNotNull(saved.connectorId))
    gate.await()
    // onRedirect runs only when setup returned a redirect URL.
    control.redirectUrl?.let(onRedirect)
}
