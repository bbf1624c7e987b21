/*
 * Handles each value a flow emits according to kind. Kind 0 applies sync notices to a
 * MainViewModel, kind 1 records indexed photo batches in a PhotoViewModel, and every other kind
 * forwards values into a channel tagged with id. In kinds 0 and 1, id must match the view model's
 * current request or generation, so values from an older run are dropped. Kind 0 works out which
 * keys are shown now. Notice keys that are not shown go into seenIds, and shown keys with a newer
 * version have their sections marked as delivered.
 */
package app.core

import app.intelligence.IndexedBatch
import app.model2.CacheKeys
import app.model2.SyncNotice
import app.photos.ItemFilter
import app.photos.PhotoViewModel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.yield

class TaggedCollector(
    val payload: Any,
    val id: Int,
    val kind: Int
) : FlowCollector<Any?> {

    /**
     * Builds the kind-0 collector for a MainViewModel request id.
     */
    constructor(id: Int, vm: MainViewModel) : this(vm, id, 0)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val payload = value as SyncNotice
                val vm = this.payload as MainViewModel
                // Drops notices that belong to a request other than the view model's active one.
                if (id != vm.activeRequestId) return
                val prevAnswered = vm.seenIds
                val leases = vm.leases
                // The shown set holds the base keys and profile research until it is complete. It
                // also holds the current conversation key, keys with a positive lease count,
                // rewind, browser, and the family keys when there is an account.
                val shown = buildSet {
                    addAll(vm.baseKeys)
                    if (!vm.appState.value.profile.research.isComplete()) add("profileResearch")
                    vm.appState.value.taskSession?.conversationId?.let {
                        add(CacheKeys.normalizeConversationKey("conversation:$it"))
                    }
                    for ((key, count) in leases) {
                        if (count > 0) add(key)
                    }
                    if (vm.rewind != null || vm.hasPendingWork()) add("rewind")
                    if (vm.browserCount.state().value > 0) add("browser")
                    if (vm.appState.value.hasAccount()) {
                        add("family")
                        add("familyInvites")
                    }
                }
                val answered = vm.answered
                // A broadcast covers every sync key plus every shown key; any other notice covers
                // only its own keys.
                val effectiveSynced = if (payload.broadcast) {
                    CacheKeys.syncKeys + shown
                } else {
                    payload.keys
                }
                // A key with no answered entry counts as -1. For example, answered 5 and notice
                // version 7 keeps the key, while answered 7 drops it.
                val effectiveSyncedList = effectiveSynced.filter { key ->
                    shown.contains(key) && (answered[key] ?: -1L) < payload.version
                }
                val effectiveSyncedSet = effectiveSyncedList.toSet()
                // For a broadcast these are the sync keys that are not shown now.
                val newlyShownKeys = effectiveSynced.filter { key -> !shown.contains(key) }
                val newlyShownSet = newlyShownKeys.toSet()
                // seenIds is the view model's own collection, so these keys are added to it in
                // place.
                prevAnswered.addAll(newlyShownSet)
                // Unleased gadget keys count as seen once "gadgets" is newly shown.
                val gadgetKeys: Set<String> = if (!newlyShownSet.contains("gadgets")) {
                    emptySet()
                } else {
                    // For example, leases {gadgetInvites: 0, gadgetMembers:x: 2} add only
                    // gadgetInvites.
                    leases.filter { (key, count) ->
                        count == 0 && (key == "gadgetInvites" || key.startsWith("gadgetMembers:"))
                    }.keys
                }
                prevAnswered.addAll(gadgetKeys)
                // toSet removes repeats, so each section is marked once per notice.
                for (key in effectiveSyncedSet) {
                    vm.markDeliveredSections(key)
                }
            }
            1 -> {
                val indexedBatch = value as IndexedBatch
                val vm = this.payload as PhotoViewModel
                // Ignores batches from an older generation.
                if (vm.generation != id) return
                // New ids go in front and the list is cut to 24; for example, 10 new ids on 20 old
                // ones keep all 10 plus the first 14 old ones.
                val assetIds = indexedBatch.items.sortedWith(ItemFilter(0)).map { it.assetID }
                // update applies the change atomically and recomputes it if another writer changed
                // the state first.
                vm.stateFlow.update { current ->
                    current.copy(
                        batchCount = current.batchCount + 1,
                        recentlyIndexed = (assetIds + current.recentlyIndexed).take(24)
                    )
                }
            }
            else -> {
                // Tags the value with its source index, then yields so other sources get a turn.
                val channel = this.payload as SendChannel<IndexedValue<Any?>>
                // send suspends while the channel is full, so this source waits for the receiver.
                channel.send(IndexedValue(id, value))
                yield()
            }
        }
    }
}
