/*
 * Keeps Pro billing and offline indexing in step. The sync check follows the purchase check, but
 * it notifies users who are already Pro and passes true to handlePurchases. It stops when that
 * call returns true, and otherwise may load the latest restore and call onSynced with the account
 * ID. The index sync indexes pending items, commits, queues a refresh and reports the result. It
 * then closes open slices unless more work can follow.
 */
package billing

import action.ExportUseCase
import app.intelligence.DateTimes
import app.intelligence.IndexOptions
import app.intelligence.OfflineIndex
import app.intelligence.PlaceSyncer
import kotlinx.coroutines.flow.MutableStateFlow
import app.intelligence.PageCache

private suspend fun runSyncCheck(
    manager: ProPurchaseManager,
    exporter: ExportUseCase,
    registry: () -> Boolean,
    state: MutableStateFlow<ProBillingState>,
    onSynced: suspend (String) -> Unit,
) {
    val status = exporter.fetchBillingStatus()
    if (status.entitlement.isPro()) {
        if (registry.invoke()) state.value = state.value.copy(noticeMessage = "You're already on Sample Pro. Your plan applies on every device.")
        return
    }
    if (!status.billingAvailable) {
        if (registry.invoke()) state.value = state.value.copy(statusMessage = "Google Play subscriptions are not available yet.")
        return
    }
    val purchases = manager.queryPurchases()
    exporter.refreshEntitlement()
    val authoritative = exporter.handlePurchases(purchases, true)
    if (authoritative) return
    val current = state.value
    // Read after purchases are handled, so an open purchase prompt or manage menu skips the
    // restore and onSynced.
    if (current.showPurchasePrompt || current.showManageSubscriptionMenu) return
    val restore = manager.loadLatestBundleRestore()
    exporter.refreshEntitlement()
    if (registry.invoke()) state.value = state.value.copy(latestBundleRestore = restore)
    onSynced(status.accountId)
    exporter.refreshEntitlement()
}

private suspend fun runSyncIndex(
    index: OfflineIndex,
    options: IndexOptions,
    options2: PlaceSyncer,
    db: PageCache,
) {
    index.indexer.markStarted()
    val result = index.indexer.indexPending(emptyList())
    index.indexer.markFinished()
    index.indexer.commit(true)
    val indexer = index.indexer
    // The refresh is queued on the store connection rather than run inline.
    indexer.store.connection.enqueue { indexer.refresh() }
    index.indexer.report(result)
    // Unless more work can follow, every open slice is closed with the current time.
    if (!options.resumable || result.indexedCount == 0 || !options2.settings.isEnabled()) {
        // For example, resumable options, enabled settings and 3 indexed items leave the slices
        // open; 0 indexed items closes them.
        db.connection.execute("UPDATE index_slices SET done_at = ? WHERE done_at IS NULL", listOf(DateTimes.now()))
    }
}
