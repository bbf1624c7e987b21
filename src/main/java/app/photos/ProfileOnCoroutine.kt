/*
 * Turns a profile on through the remote openSource call after syncing, giving up early when the
 * profile stops being current, isObligatory is set, or no client or device id exists. Before each
 * request an open command is stored and saved, reusing one already in state, and at most two
 * attempts run; an "opened" status marks the profile on and runs analysis, while any other status
 * clears the command and retries.
 */
package app.photos

import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException

class ProfileOnCoroutine(
    private val viewModel: PhotoProfileController,
    private val profileId: Int
) {
    suspend fun run() {
        val id = profileId
        viewModel.syncRemote(id)
        if (!viewModel.isCurrent(id)) return
        if (viewModel.localState().isObligatory) {
            viewModel.setError(Failed("This phone is offline. Try again when it is connected."))
            return
        }
        val api = viewModel.indexingCoordinator.client()
        val token = viewModel.indexingCoordinator.deviceId()
        if (api == null || token == null) {
            viewModel.setError(Failed((viewModel.checkAccount() ?: ConsentError.NotConnected).message))
            return
        }
        var attempt = 0
        while (attempt < 2) {
            // A command can survive from an earlier interrupted run, for example after an
            // exception, so its id is resent rather than replaced.
            val pending = viewModel.localState().openCommand ?: OpenCommand(
                UUID.randomUUID().toString().lowercase(Locale.ROOT),
                viewModel.localState().epoch
            )
            val pendingState = viewModel.localState().copy(openCommand = pending)
            viewModel.setProgress(pendingState)
            // Saved before the network call so the command is on disk even if the call fails.
            viewModel.saveState()
            try {
                val expectedEpoch = pending.expectedEpoch
                val pendingId = pending.id
                val result = api.openSource(token, expectedEpoch, pendingId)
                val source = result.source
                if (!viewModel.isCurrent(id)) return
                // A command replaced while the call ran means this reply is stale, so it is
                // dropped.
                if (viewModel.localState().openCommand != pending) return
                val copyState = viewModel.localState().copy(openCommand = null)
                viewModel.setProgress(copyState)
                if (source != null) {
                    val latest = viewModel.localState()
                    // The sequence never moves back: local 7 and source 5 keep 7.
                    val maxSequence = maxOf(latest.sequence, source.sequence)
                    viewModel.setProgress(latest.copy(sourceId = source.id, epoch = source.epoch, sequence = maxSequence))
                }
                if (result.status == "opened") {
                    viewModel.setProgress(viewModel.localState().copy(profileOn = true, uploadedRevision = null, uploadedIndexed = null))
                    viewModel.setRunning(true)
                    viewModel.saveState()
                    viewModel.setError(SessionResult.Idle)
                    if (viewModel.runAnalysis(id, SyncReason.RunEnded)) {
                        viewModel.pollAttempts(id)
                    }
                    viewModel.loadProfile(id)
                    return
                }
                viewModel.saveState()
                attempt++
            } catch (e: CancellationException) {
                // Rethrown so cancellation stops the coroutine instead of showing as an error.
                throw e
            } catch (e: Exception) {
                if (viewModel.isCurrent(id)) {
                    viewModel.setError(Failed(viewModel.errorMessage(e)))
                }
                return
            }
        }
        viewModel.setError(Failed("Couldn't turn the profile on. Try again."))
    }
}
