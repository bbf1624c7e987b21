/*
 * Loads the recent and people lists for the photo index and publishes them only if the index and
 * settings epochs are unchanged. It also derives a target position for a pending key and hands it
 * to slots.
 */
package app.photos

import app.core.SessionTasks
import app.ui2.PlayerController

internal class PhotoLoadCoroutine {

    internal suspend fun loadPhotos(index: SearchStateHolder, vm: PhotoViewModel, indexEpoch: Int, settingsEpoch: Int) {
        // A failure in either load yields an empty list and does not stop the other load.
        val recent = runCatching { vm.runWithRetry(SessionTasks(2, 4, null)) }.getOrNull() ?: emptyList()
        val people = runCatching {
            // People are not requested at all when they are disabled in settings.
            if (!vm.stateFlow.value.settings.peopleEnabled) emptyList() else vm.runWithRetry(SessionTasks(2, 6, null))
        }.getOrNull() ?: emptyList()
        // Results are published only if neither epoch changed while loading.
        if (indexEpoch == index.indexCount && settingsEpoch == vm.getCurrentState().settingsEpoch) {
            index.recentlyIndexed.value = recent
            index.suggestions.value = people.filter { it.photoCount > 1 }
        }
    }

    internal suspend fun applyPending(player: PlayerController, slots: r0.u_2, offsets: Map<String, Int>, indexEpoch: Int, settingsEpoch: Int, pending: Pair<String?, Boolean>) {
        // The target is the pending key's offset plus indexEpoch, so offset 3 and indexEpoch 2
        // give 5. A missing key or offset leaves it null, and nothing happens.
        val next = pending.first?.let { offsets[it] }?.plus(indexEpoch)
        if (next != null && pending.second && player.autoScrollEnabled.value) {
            val st = slots.g()
            val item = st.k.firstOrNull { it.a == next }
            // Scrolls only when the target item is not fully visible.
            if (item == null || item.l < 0 || item.l + item.m > st.m - st.p) {
                slots.a(j0.j1_2.Default, r0.q_2(slots, next, -settingsEpoch, null))
            }
        }
    }
}
