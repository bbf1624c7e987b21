package app.core

import androidx.lifecycle.viewModelScope
import app.action.AppHelpers
import app.data.AccountSessionSource
import app.data.ApiClient
import app.model2.FamilyInvite
import app.sync.SyncManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.time.ZoneId

/**
 * Bundles one of eleven suspend bodies with the object it works on. caseIndex picks the body, and
 * receiver is cast to what that body expects: a view model, a transform or a combiner.
 */
class RefreshContinuation private constructor(
    private val caseIndex: Int,
    private val receiver: Any,
    private val extra: Any?
) {
    /**
     * Leaves extra null, so it suits only cases 2 through 8. Cases 0 and 1 cast extra to a
     * non-null type and would throw.
     */
    constructor(caseIndex: Int, viewModel: MainViewModel) : this(caseIndex, viewModel, null)

    /**
     * Fixes the index at 9, which routes invoke to emitTransformed.
     */
    constructor(transform: suspend (Any?) -> Any?) : this(9, transform, null)

    constructor(extra: Any?, viewModel: MainViewModel, caseIndex: Int) : this(caseIndex, viewModel, extra)

    /**
     * Fixes the index at 10. Any index outside 0 to 9 also reaches emitCombined through the else
     * branch.
     */
    constructor(combiner: DashboardCombiner) : this(10, combiner, null)

    // Runs the body selected by caseIndex.
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(first: Any?, second: Any?) {
        // Each branch casts the untyped arguments before its body runs, so a wrong pair throws
        // ClassCastException before any network call.
        when (caseIndex) {
            0 -> fetchPrimary(first as RefreshScope)
            1 -> fetchSecondPayload(first as RefreshScope, second as ApiClient)
            2 -> fetchTertiary(first as RefreshScope, second as ApiClient)
            3 -> fetchEchoTimeline(first as RefreshScope, second as ApiClient)
            4 -> fetchManifest(first as RefreshScope, second as ApiClient)
            5 -> fetchTaskSummaries(first as RefreshScope, second as ApiClient)
            6 -> fetchUserModel(first as RefreshScope, second as ApiClient)
            7 -> fetchVault(first as RefreshScope, second as ApiClient)
            8 -> doRefresh()
            9 -> emitTransformed(first as FlowCollector<Any?>, second)
            else -> emitCombined(first as FlowCollector<Any?>, second as Array<Any?>)
        }
    }

    /**
     * A null session stores a null accountName instead of keeping the old one.
     */
    suspend fun fetchPrimary(scope: RefreshScope) {
        val viewModel = receiver as MainViewModel
        val session = (extra as AccountSessionSource).current()
        val accountName = session?.displayName
        // Each fetch keeps this order: do the I/O, call scope.checkpoint(), then write appState.
        // Nothing is published unless checkpoint returns normally.
        scope.checkpoint()
        viewModel.appState.update { it.copy(accountName = accountName) }
    }

    /**
     * Deletes the invite held in extra on the server, then drops every invite with that id from
     * local state. If the delete throws, the local list is untouched.
     */
    suspend fun fetchSecondPayload(scope: RefreshScope, api: ApiClient) {
        val viewModel = receiver as MainViewModel
        val inviteId = (extra as FamilyInvite).id
        api.authorized().deleteFamilyInvite(inviteId)
        scope.checkpoint()
        viewModel.appState.update { state -> state.copy(familyInvites = state.familyInvites.filter { it.id != inviteId }) }
    }

    suspend fun fetchTertiary(scope: RefreshScope, api: ApiClient) {
        val viewModel = receiver as MainViewModel
        val connectors = api.fetchConnectors()
        scope.checkpoint()
        viewModel.appState.update { it.copy(connectors = connectors) }
    }

    suspend fun fetchEchoTimeline(scope: RefreshScope, api: ApiClient) {
        val viewModel = receiver as MainViewModel
        val echoStates = viewModel.echoStates
        val timeZone = ZoneId.systemDefault().id
        val types = listOf("listening", "timeline")
        val params = mapOf("timeZone" to timeZone)
        val echoTimeline = withContext(Dispatchers.IO) { api.fetchInsights(types, params) }
        scope.checkpoint()
        // When signed out, the fetched timeline is dropped and no state changes.
        if (viewModel.isSignedIn()) {
            // Drop states of items that are no longer in the timeline.
            val items = echoTimeline.sections.flatMap { it.items }.toSet()
            // retainAll on the key view removes map entries in place, so stored states for items
            // missing from every section are lost. appState receives a copy and an empty echo
            // queue.
            echoStates.keys.retainAll(items)
            viewModel.appState.update {
                it.copy(echoTimeline = echoTimeline, echoStates = echoStates.toMap(), echoQueue = emptyList())
            }
            // Takes the first 30 items across sections in order, for example 20 from the first
            // section and 10 from the second.
            val recent = echoTimeline.sections.flatMap { it.items }.take(30)
            viewModel.prefetchEchoes(recent, false)
        }
    }

    suspend fun fetchManifest(scope: RefreshScope, api: ApiClient) {
        val viewModel = receiver as MainViewModel
        val features = listOf("photo-life")
        val cyviDex = withContext(Dispatchers.IO) { api.fetchCyviDex(features) }
        scope.checkpoint()
        viewModel.appState.update { it.copy(cyviDex = cyviDex) }
    }

    suspend fun fetchTaskSummaries(scope: RefreshScope, api: ApiClient) {
        val viewModel = receiver as MainViewModel
        // Keeps only tasks whose status is not "idle". A successful load also clears tasksError.
        val tasks = api.fetchTasks(null).filter { it.status != "idle" }
        scope.checkpoint()
        viewModel.appState.update { it.copy(tasks = tasks, tasksError = null) }
    }

    suspend fun fetchUserModel(scope: RefreshScope, api: ApiClient) {
        val viewModel = receiver as MainViewModel
        val features = listOf("user-model")
        val userModel = withContext(Dispatchers.IO) { api.fetchUserModel(features) }
        scope.checkpoint()
        viewModel.appState.update { it.copy(userModel = userModel) }
    }

    suspend fun fetchVault(scope: RefreshScope, api: ApiClient) {
        val viewModel = receiver as MainViewModel
        val overview = api.fetchVaultOverview()
        scope.checkpoint()
        viewModel.appState.update {
            // Loading is marked finished only on success. If fetchVaultOverview throws,
            // vaultLoading keeps its previous value.
            it.copy(vaultLoading = false, vaultEnabled = overview.enabled, vaultSummary = overview.summary)
        }
    }

    // Waits for pending sync, then clears the signed-in session; the session is restored if cleanup fails.
    private suspend fun doRefresh() {
        val viewModel = receiver as MainViewModel
        SyncManager.requestSync(viewModel.app)
        // Waits at most 40 seconds for sync to go idle. On timeout the null result is ignored and
        // sign-out continues.
        withTimeoutOrNull(40000L) { SyncManager.awaitIdle() }
        val accountId = viewModel.auth.state.value.account?.id
        val account = viewModel.auth.state.value.account
        // Id and key are captured before any clearing step. With no account, both stay null and
        // the per-account steps are skipped.
        val accountKey = if (account != null) AppHelpers.buildAccountKey(account.email, account.id, false) else null
        try {
            viewModel.app.sessionStore().clear()
            viewModel.uploadQueue?.drain()
            viewModel.auth.signOut()
            synchronized(qi.k1_2.w) {
                (qi.k1_2.x?.second as qi.k1_2?)?.c()
                qi.k1_2.x = null
            }
            if (accountKey != null) {
                // Launched without being awaited, so doRefresh can return first, and failures
                // there never reach the catch below.
                viewModel.viewModelScope.launch(ok.n1_2.b as CoroutineContext, CoroutineStart.DEFAULT) {
                    viewModel.forgetAccountKey(accountKey)
                }
            }
            if (accountKey != null) {
                // runCatching keeps a failure here from reaching the catch and triggering a
                // session restore.
                runCatching { LibraryUtils.clearChosenFamily(viewModel.app, accountKey) }
            }
            viewModel.recentItems.value = emptyList()
            if (accountId != null) {
                viewModel.accountEntries.remove(accountId)
                viewModel.sessionEntries.clear()
                // The memory cache empties at once, while the disk cache is cleared in
                // BitmapCacheHolder's own scope without waiting.
                BitmapCacheHolder.cache.evictAll()
                val context = viewModel.app
                BitmapCacheHolder.scope.launch { BitmapCacheHolder.clearDiskCache(context) }
                viewModel.viewModelScope.launch(ok.n1_2.b as CoroutineContext, CoroutineStart.DEFAULT) {
                    viewModel.removeAccountData(accountId)
                }
            }
        } catch (e: Exception) {
            // Restores the session store from the current auth account and rethrows. Steps that
            // already ran are not undone.
            viewModel.app.sessionStore().restore(viewModel.auth.state.value.account)
            throw e
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun emitTransformed(collector: FlowCollector<Any?>, value: Any?) {
        val transform = receiver as suspend (Any?) -> Any?
        collector.emit(transform(value))
    }

    /**
     * Passes the first four entries to the combiner and emits Unit rather than a combined value.
     * values needs at least four elements.
     */
    suspend fun emitCombined(collector: FlowCollector<Any?>, values: Array<Any?>) {
        (receiver as DashboardCombiner).combine(values[0], values[1], values[2], values[3])
        collector.emit(Unit)
    }
}
