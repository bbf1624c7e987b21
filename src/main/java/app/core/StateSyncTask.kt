/*
 * Runs one API request chosen by an integer kind and writes the result into the view model's
 * state. The constructor's target, first and second values are untyped, and each handler casts
 * them to the types its kind expects, so a mismatched pairing fails with a ClassCastException when
 * the task runs. Each handler makes its request, calls scope.checkpoint() before touching
 * store.state, then applies changes through update and may trigger refreshes or invoke a callback
 * taken from target or second. Kind 5 wraps another request and then refreshes usage counters.
 */
package app.core

import app.families.findFamilySummary
import app.mappers.toFamily
import app.model2.ApiClient2
import app.model2.BriefSources
import app.model2.CommitmentStatus
import app.model2.ConnectorLink
import app.model2.EchoRecord
import app.model2.Household
import app.model2.Invitation
import app.model2.Preferences
import app.model2.ScheduledTask
import app.model2.UnauthorizedException
import app.model2.UserModel
import app.model2.UserModelSection
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Runs one of the view model's API requests and applies the result to its state. */
@Suppress("UNCHECKED_CAST")
class StateSyncTask internal constructor(
    private val kind: Int,
    private val target: Any?,
    private val store: MainViewModel,
    private val first: Any? = null,
    private val second: Any? = null
) {

    /**
     * Kinds 0 to 14 each select a handler, and any other value, including negatives, falls through
     * to savePreferences.
     */
    suspend operator fun invoke(scope: RequestScope, api: ApiClient2) {
        when (kind) {
            0 -> acceptInvitation(scope, api)
            1 -> sendCardFeedback(scope, api)
            2 -> updateCommitment(scope, api)
            3 -> connectConnector(scope, api)
            4 -> joinHousehold(scope, api)
            5 -> runWithUsageRefresh(scope, api)
            6 -> deleteUserModelItem(scope, api)
            7 -> updateDocument(scope, api)
            8 -> removeCard(scope, api)
            9 -> fetchSources(scope, api)
            10 -> removeEntry(scope, api)
            11 -> syncState(scope, api)
            12 -> notifyIfPresent(scope, api)
            13 -> scheduleTask(scope, api)
            14 -> retryStranded(scope, api)
            else -> savePreferences(scope, api)
        }
    }

    /**
     * Takes the invitation from second and the completion callback from target. The household
     * becomes active only when currentHousehold() reports none, so an existing selection is kept.
     */
    private suspend fun acceptInvitation(scope: RequestScope, api: ApiClient2) {
        val invitationId = (second as Invitation).id
        val household = api.authorized().acceptInvitation(invitationId)
        // Runs between the network response and the first state write, so the state changes below
        // happen only after it returns.
        scope.checkpoint()
        store.onHouseholdEvent(HouseholdEvent(2, household))
        store.state.update { value ->
            value.copy(
                isJoining = false,
                activeHousehold = if (value.currentHousehold() == null) household else value.activeHousehold,
                invitations = value.invitations.filter { it.id != invitationId },
                joinedHousehold = household
            )
        }
        // These refreshes run after the invitation has already been filtered out locally, and the
        // callback runs after them.
        store.refreshInvitations()
        store.refreshHouseholds()
        store.refreshMembers()
        (target as (Household) -> Unit).invoke(household)
    }

    /**
     * Takes brief and card ids from first and second, and the action from target. An action other
     * than "dismiss" or "snooze" fails at require, before any id check or request.
     */
    private suspend fun sendCardFeedback(scope: RequestScope, api: ApiClient2) {
        val briefId = first as String
        val cardId = second as String
        val action = target as String
        require(action in setOf("dismiss", "snooze"))
        ApiClient2.requireSegment(briefId)
        ApiClient2.requireSegment(cardId)
        // With ids b1 and c2 this yields today/briefs/b1/cards/c2/feedback.
        val path = listOf("today", "briefs", briefId, "cards", cardId, "feedback")
        val body = buildJsonObject { put("action", action) }
        withContext(Dispatchers.IO) { api.post<Unit>(path, body) }
        scope.checkpoint()
        // When loadBriefs returns a job, the task waits for the reload to finish; a null result
        // leaves nothing to wait for.
        store.loadBriefs()?.join()
    }

    private suspend fun updateCommitment(scope: RequestScope, api: ApiClient2) {
        val commitmentId = second as String
        val status = target as CommitmentStatus
        ApiClient2.requireSegment(commitmentId)
        val path = listOf("user-model", "commitments", commitmentId)
        val body = buildJsonObject { put("status", status.value) }
        // The PATCH response is the whole user model and replaces the stored one, not just the one
        // commitment.
        val model = withContext(Dispatchers.IO) { api.patch<UserModel>(path, body) }
        scope.checkpoint()
        store.state.update { it.copy(userModel = model) }
    }

    private suspend fun connectConnector(scope: RequestScope, api: ApiClient2) {
        val connectorId = second as String
        // Connector ids go through requireConnectorSegment rather than the requireSegment check
        // used for other ids.
        ApiClient2.requireConnectorSegment(connectorId)
        val path = listOf("connectors", connectorId, "connect")
        val link = withContext(Dispatchers.IO) { api.post<ConnectorLink>(path, JsonObject(emptyMap())) }
        scope.checkpoint()
        (target as (String) -> Unit).invoke(link.url)
        store.refreshConnectors()
    }

    /**
     * Follows acceptInvitation but leaves the invitations list alone and does not refresh
     * invitations.
     */
    private suspend fun joinHousehold(scope: RequestScope, api: ApiClient2) {
        val household = api.authorized().joinHousehold(second as String)
        scope.checkpoint()
        store.onHouseholdEvent(HouseholdEvent(3, household))
        store.state.update { value ->
            value.copy(
                isJoining = false,
                activeHousehold = if (value.currentHousehold() == null) household else value.activeHousehold,
                joinedHousehold = household
            )
        }
        store.refreshHouseholds()
        store.refreshMembers()
        (target as (Household) -> Unit).invoke(household)
    }

    /**
     * The wrapped request comes from target and runs with the same scope and client. The finally
     * block runs after success or failure. If its checkpoint throws, that exception replaces any
     * exception from the wrapped request.
     */
    private suspend fun runWithUsageRefresh(scope: RequestScope, api: ApiClient2) {
        try {
            (target as suspend (RequestScope, ApiClient2) -> Unit).invoke(scope, api)
        } finally {
            // Usage is refreshed whether or not the request succeeded; a failed refresh is ignored.
            scope.checkpoint()
            try {
                val usage = api.fetchUsage()
                scope.checkpoint()
                store.state.update {
                    it.copy(
                        plan = usage.plan,
                        usedCount = usage.used,
                        limitReached = usage.limitReached,
                        nearLimit = usage.nearLimit
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so that the broad Exception catch below cannot absorb cancellation.
                throw e
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The item is marked "deleted" through setStatus, and the full user model is then fetched
     * again. There is no checkpoint between the status change and the fetch.
     */
    private suspend fun deleteUserModelItem(scope: RequestScope, api: ApiClient2) {
        val section = second as UserModelSection
        val itemId = target as String
        ApiClient2.requireSegment(itemId)
        api.setStatus(listOf("user-model", section.path, itemId), "deleted")
        val model = withContext(Dispatchers.IO) { api.get<UserModel>(listOf("user-model")) }
        scope.checkpoint()
        store.state.update { it.copy(userModel = model) }
    }

    private suspend fun updateDocument(scope: RequestScope, api: ApiClient2) {
        val documentId = second as String
        val document = api.updateDocument(documentId, target as String)
        scope.checkpoint()
        // The shared documents map is updated first, and toMap then places a new copy in state.
        // openDocument changes only when it is the document that was edited.
        store.documents[documentId] = document
        store.state.update { value ->
            value.copy(
                documentsById = store.documents.toMap(),
                openDocument = if (value.openDocument?.id == documentId) document else value.openDocument
            )
        }
    }

    private suspend fun removeCard(scope: RequestScope, api: ApiClient2) {
        val recordId = (first as EchoRecord).id
        // The count rises before the delete request, so it also rises when deleteRecord throws.
        store.deletedRecordCount++
        api.deleteRecord(recordId, second as String)
        scope.checkpoint()
        store.state.update { value ->
            value.copy(echoRecords = value.echoRecords.filter { it.id != recordId })
        }
        (target as () -> Unit).invoke()
    }

    /**
     * Brief and source ids come from second and target, and the fetched sources replace
     * briefSources.
     */
    private suspend fun fetchSources(scope: RequestScope, api: ApiClient2) {
        val briefId = second as String
        val sourceId = target as String
        ApiClient2.requireSegment(briefId)
        ApiClient2.requireSegment(sourceId)
        val path = listOf("today", "briefs", briefId, "sources", sourceId)
        val found = withContext(Dispatchers.IO) { api.get<BriefSources>(path) }
        scope.checkpoint()
        store.state.update { it.copy(briefSources = found) }
    }

    /**
     * Unlike removeCard, this calls removeRecord, leaves deletedRecordCount untouched, and
     * refreshes the profile afterwards.
     */
    private suspend fun removeEntry(scope: RequestScope, api: ApiClient2) {
        val record = first as EchoRecord
        api.removeRecord(record.id, second as String)
        scope.checkpoint()
        store.state.update { value ->
            value.copy(echoRecords = value.echoRecords.filter { it.id != record.id })
        }
        store.refreshProfile()
        (target as () -> Unit).invoke()
    }

    /**
     * target holds the session id. If the selection changed while the session was loading, the
     * result is dropped.
     */
    private suspend fun syncState(scope: RequestScope, api: ApiClient2) {
        val id = target as String
        val session = api.loadSession(id)
        scope.checkpoint()
        if (store.selectedEchoSessionId != id) return
        val labelsId = session.speakerLabelsId
        // For example, if the status is unchanged but the labels id moves from A to B, the labels
        // are cleared until the new ones load.
        store.state.update { value ->
            val current = value.selectedEchoSession
            // Speaker labels stay only while the session's status and labels id are unchanged.
            val keepLabels = current?.status == session.status && current?.speakerLabelsId == labelsId
            value.copy(
                speakerLabels = if (keepLabels) value.speakerLabels else null,
                selectedEchoSession = session
            )
        }
        // When the session has no labels id, nothing is requested and the update below stores
        // null.
        val labels = if (labelsId == null) null else api.loadSpeakerLabels(labelsId)
        scope.checkpoint()
        // The selection is checked again because it may have changed while the labels were
        // loading. Labels whose status is not "ready" are stored as null.
        if (store.selectedEchoSessionId == id) {
            store.state.update { value ->
                value.copy(speakerLabels = if (labels != null && labels.status == "ready") labels else null)
            }
        }
    }

    private suspend fun notifyIfPresent(scope: RequestScope, api: ApiClient2) {
        val id = target as String
        // The fetched list replaces scheduledTasks, and the callback from second runs only if the
        // list contains the target id.
        val list = api.fetchScheduledTasks()
        scope.checkpoint()
        store.state.update { it.copy(scheduledTasks = list) }
        if (list.any { it.id == id }) {
            (second as (String) -> Unit).invoke(id)
        }
    }

    /**
     * The task is stored as selected and passed to the callback, and only then is its history
     * loaded with true.
     */
    private suspend fun scheduleTask(scope: RequestScope, api: ApiClient2) {
        val id = second as String
        ApiClient2.requireSegment(id)
        val task = withContext(Dispatchers.IO) { api.get<ScheduledTask>(listOf("scheduled-tasks", id)) }
        scope.checkpoint()
        store.state.update { it.copy(selectedScheduledTask = task) }
        (target as (ScheduledTask) -> Unit).invoke(task)
        store.loadTaskHistory(id, true)
    }

    /**
     * An UnauthorizedException propagates, while an IOException becomes a null result that counts
     * as unreachable. Any other exception propagates unchanged.
     */
    private suspend fun retryStranded(scope: RequestScope, api: ApiClient2) {
        val stranded = target as StrandedFamily
        val summaries = try {
            api.authorized().fetchFamilies()
        } catch (e: UnauthorizedException) {
            throw e
        } catch (e: IOException) {
            null
        }
        scope.checkpoint()
        // No response maps to FamilyUnreachable, a missing owner match maps to FamilyUnavailable,
        // and a match maps to FamilyFound.
        val lookup = if (summaries == null) {
            FamilyUnreachable
        } else {
            val found = findFamilySummary(stranded.ownerId, summaries)?.let { toFamily(it) }
            if (found != null) FamilyFound(found) else FamilyUnavailable
        }
        val family = when (lookup) {
            FamilyUnreachable ->
                throw IllegalStateException("Couldn't reach Nimbly. Check your connection and try again.")
            // A name of only spaces trims to empty, so the message reads "This group is still not
            // available to you."
            FamilyUnavailable ->
                throw IllegalStateException("${stranded.name.trim().ifEmpty { "This group" }} is still not available to you.")
            is FamilyFound -> lookup.family
        }
        val account = store.state.value.account
        // The task returns with no notice when there is no account or when the policy declines the
        // restore.
        if (account == null || !store.familyPolicy.shouldRestore(account, family)) return
        // A failed local restore propagates and the notice is not shown.
        runCatching { store.database.familyDao().restore(account.id, family) }.getOrThrow()
        store.notices.show("You're back in ${family.name}. Waiting items sync now.")
    }

    /**
     * This is the fallback for every unmatched kind. Unlike sendCardFeedback, it does not wait for
     * the briefs reload.
     */
    private suspend fun savePreferences(scope: RequestScope, api: ApiClient2) {
        val saved = api.savePreferences(second as Preferences)
        scope.checkpoint()
        store.state.update { it.copy(preferences = saved) }
        store.loadBriefs()
    }
}
