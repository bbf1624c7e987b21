/*
 * Runs one remote operation picked by a case number, using the three stored values as its inputs,
 * then applies the result to MainViewModel state or hands it to a callback. Every case that sends
 * a request suspends on scope.awaitSync() after the request and before any local change, so local
 * state moves only once the scope has synced. If a request or a cast throws, the exception
 * propagates and the later steps of that case do not run. Case 8 is the exception: it clears the
 * family before awaitSync when the server answers 404.
 */
package app.core

import app.model2.ApiClient2
import app.model2.ApiException2
import app.model2.FamilyStatus
import app.model2.Gadget
import app.model2.GadgetConversation
import app.model2.GadgetMember
import app.model2.PairingEntry
import app.model2.CyviDex
import app.model2.ScheduledTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Runs one remote request, waits for the scope to sync and then updates the view model state.
 * [caseId] selects the request; [first], [second] and [third] hold the values that request works on.
 */
internal class RemoteStateJob private constructor(
    private val caseId: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : suspend (SyncScope, ApiClient2) -> Unit {

    /**
     * Puts id in first and the view model in third, so it fits cases that read first as a String
     * and third as MainViewModel.
     */
    constructor(caseId: Int, viewModel: MainViewModel, id: String) : this(caseId, id, null, viewModel)

    constructor(caseId: Int, viewModel: MainViewModel) : this(caseId, null, null, viewModel)

    /**
     * Takes the values in slot order with caseId last, unlike the primary constructor.
     */
    constructor(first: Any?, second: Any?, third: Any?, caseId: Int) : this(caseId, first, second, third)

    constructor(second: Any?, third: Any?, caseId: Int) : this(caseId, null, second, third)

    /**
     * Needed because the callbacks in third are cast to function types, which are unchecked at
     * runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: SyncScope, usageRepository: ApiClient2) {
        // Each case casts its slots to fixed types, so a job built with values in the wrong slots
        // fails with ClassCastException when it runs.
        when (caseId) {
            0 -> {
                val id = first as String
                val gadget = second as Gadget
                // requireNotNull throws before any request when the gadget has no pairingId.
                usageRepository.dispatch(id, requireNotNull(gadget.pairingId))
                scope.awaitSync()
                (third as () -> Unit).invoke()
            }
            1 -> {
                val name = first as String
                val viewModel = second as MainViewModel
                // The name is checked here because it becomes a segment of the setStatus path.
                ApiClient2.validatePathSegment(name)
                usageRepository.setStatus(listOf("listening", "segments", name), "deleted")
                scope.awaitSync()
                viewModel.segments.remove(name)
                viewModel.chat.update { state ->
                    // Drop the selected session only if it is the deleted segment.
                    state.copy(selectedEchoSession = state.selectedEchoSession?.takeIf { it.id != name })
                }
                viewModel.onSegmentsChanged()
                MainViewModel.reloadSessions(3, viewModel, null)
                (third as () -> Unit).invoke()
            }
            2 -> {
                val task = first as ScheduledTask
                // The path is built before validation, but nothing is sent until
                // validatePathSegment has returned.
                val path = listOf("scheduled-tasks", task.id)
                ApiClient2.validatePathSegment(task.id)
                // The task's revision goes in the request body alongside the path.
                val body = buildJsonObject { put("revision", task.revision) }
                withContext(Dispatchers.IO) { usageRepository.delete(path, body) }
                scope.awaitSync()
                (second as MainViewModel).refreshSchedules()
                (third as () -> Unit).invoke()
            }
            3 -> {
                usageRepository.deleteTask(first as String)
                scope.awaitSync()
                (second as MainViewModel).refreshTasks()
                (third as () -> Unit).invoke()
            }
            4 -> {
                val model = second as CyviDex
                val path = listOf("photo-life", "erase")
                val body = buildJsonObject {
                    // writeEpochs fills the nested "epochs" object with the model's data.
                    putJsonObject("epochs") { model.writeEpochs(this) }
                }
                // The post response is decoded as a CyviDex, which then replaces the view model's
                // cyviDex.
                val erased: CyviDex = withContext(Dispatchers.IO) { usageRepository.post(path, body) }
                scope.awaitSync()
                (third as MainViewModel).chat.update { it.copy(cyviDex = erased) }
            }
            5 -> {
                val pairingId = (second as GadgetMember).pairingId
                val path = listOf("gadgets", "pairings", pairingId, "conversation")
                ApiClient2.validatePathSegment(pairingId)
                val conversation: GadgetConversation = withContext(Dispatchers.IO) {
                    // The request body is an empty JSON object, and the callback receives only the
                    // new conversation's id.
                    usageRepository.post(path, JsonObject(emptyMap()))
                }
                scope.awaitSync()
                (third as (String) -> Unit).invoke(conversation.id)
            }
            6 -> {
                val briefId = first as String
                val viewModel = third as MainViewModel
                val brief = usageRepository.fetchBrief(briefId)
                scope.awaitSync()
                // The prefix increment updates briefVersion before the pair is built, so a version
                // of 4 becomes 5 and is stored as (5, brief).
                viewModel.lastBrief = Pair(++viewModel.briefVersion, brief)
                viewModel.chat.update { state ->
                    state.copy(
                        briefs = listOf(brief) + state.briefs.filter { it.id != briefId },
                    )
                }
                viewModel.onBriefsChanged()
            }
            7 -> {
                // An empty result from fetchRecords makes firstOrNull return null, which throws
                // before awaitSync and leaves the selection unchanged.
                val weatinic = usageRepository.fetchRecords(listOf(first as String)).firstOrNull()
                    ?: throw IllegalStateException("That Rewind was deleted.")
                scope.awaitSync()
                (third as MainViewModel).chat.update { it.copy(selectedEchoSession = weatinic) }
            }
            8 -> {
                val viewModel = third as MainViewModel
                val status = try {
                    usageRepository.fetchFamily()
                } catch (e: ApiException2) {
                    // Only a 404 counts as "no family": the view model is cleared and a status
                    // with no family and enabled false is used instead. Any other code is
                    // rethrown.
                    if (e.code != 404) throw e
                    viewModel.clearFamily()
                    FamilyStatus(null, false, false)
                }
                val family = status.family
                scope.awaitSync()
                viewModel.chat.update { state ->
                    // Members stay only while the same family is shown.
                    val sameFamily = family?.id == state.family?.id
                    state.copy(
                        familyLoading = false,
                        family = family,
                        familyEnabled = status.enabled,
                        familyMembers = if (sameFamily) state.familyMembers else emptyList(),
                        familyMembersLoaded = sameFamily && state.familyMembersLoaded,
                    )
                }
                if (family != null) {
                    // Persisting and loading details happen only when there is a family, but
                    // onFamilyUpdated runs in both cases.
                    viewModel.persist { store -> store.saveFamily(family) }
                }
                MainViewModel.onFamilyUpdated(viewModel)
                if (family != null) {
                    viewModel.loadFamilyDetails()
                }
            }
            9 -> {
                val viewModel = third as MainViewModel
                val chat = viewModel.chat
                // With no family selected the job returns before any request or sync.
                val family = chat.value.family ?: return
                val members = usageRepository.forFamily(family.id).fetchMembers()
                scope.awaitSync()
                // Ignore the result if another family was selected meanwhile.
                if (chat.value.family?.id == family.id) {
                    chat.update { it.copy(familyMembers = members, familyMembersLoaded = true) }
                    viewModel.persist { store -> store.saveMembers(family, members) }
                }
            }
            10 -> {
                val pairingId = (second as GadgetMember).pairingId
                val viewModel = first as MainViewModel
                // The revision is bumped before validation and the request, so it rises even when
                // they fail.
                viewModel.pairingRevision++
                ApiClient2.validatePathSegment(pairingId)
                usageRepository.setStatus(listOf("gadgets", "pairings", pairingId), "unpaired")
                scope.awaitSync()
                viewModel.chat.update { state ->
                    state.copy(gadgetPairings = state.gadgetPairings.filter { it.pairingId != pairingId })
                }
                (third as () -> Unit).invoke()
            }
            else -> {
                // Every caseId outside 0–10, negative ones included, ends up here.
                val entryId = (second as PairingEntry).id
                val viewModel = third as MainViewModel
                val pairingId = (first as GadgetMember).pairingId
                usageRepository.removePairingEntry(pairingId, entryId)
                scope.awaitSync()
                viewModel.chat.update { state ->
                    val entries = state.pairingEntries[pairingId] ?: emptyList()
                    state.copy(
                        pairingEntries = state.pairingEntries + (pairingId to entries.filter { it.id != entryId }),
                    )
                }
                // The local removal happens first, then the change is announced, then the pairings
                // are refreshed.
                viewModel.onPairingChanged(pairingId)
                viewModel.refreshPairings()
            }
        }
    }
}
