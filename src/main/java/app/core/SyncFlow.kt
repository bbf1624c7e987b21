/*
 * Starts a suspending collection of snapshots, with kind choosing how the flow is adapted and what
 * handles each item. Kind 0 collects raw snapshots, and kinds 1 and 2 collect an adapted, mapped
 * flow. Any other kind passes the mapped flow to a refresh coroutine.
 */
package app.core

import app.flow.MappedFlow

internal class SyncFlow(
    private val source: SnapshotSource,
    private val startNode: Int,
    private val session: MainViewModel,
    private val listener: SyncListener,
    private val kind: Int
) {
    suspend fun scheduleStep() {
        when (kind) {
            0 -> {
                // Collects the snapshots until cancelled.
                source.snapshots.collect(ProfileSyncAction(startNode, session, listener, 0))
            }
            1 -> {
                // The adapter and the mapper share one tag, while ProfileSyncAction receives the
                // kind.
                val first = rk.l_2.i(MappedFlow(FlowAdapter(source.snapshots, 1), 1))
                first.collect(ProfileSyncAction(startNode, session, listener, 1))
            }
            2 -> {
                val first = rk.l_2.i(MappedFlow(FlowAdapter(source.snapshots, 3), 3))
                first.collect(ProfileSyncAction(startNode, session, listener, 2))
            }
            else -> {
                val first = rk.l_2.i(MappedFlow(FlowAdapter(source.snapshots, 4), 4))
                rk.l_2.h(first, RefreshCoroutine2(startNode, listener, session, null))
            }
        }
    }
}
