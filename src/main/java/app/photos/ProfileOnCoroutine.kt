package app.photos

import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * Opens the photo source for one profile. It makes up to two requests while the answer is not
 * "opened", and stops on any error.
 */
class ProfileOnCoroutine(
    private val viewModel: PhotoProfileController,
    private val profileId: Int
) {
    suspend fun run() {
        val id = profileId
        viewModel.prepare(id)
        // prepare suspends, and another profile may have become current meanwhile.
        if (!viewModel.isCurrent(id)) return
        if (viewModel.getProfile().isOffline) {
            viewModel.setNotice(UploadContinuation("This phone is offline. Try again when it is connected."))
            return
        }
        val api = viewModel.photoSource.client()
        val token = viewModel.photoSource.token()
        if (api == null || token == null) {
            viewModel.setNotice(UploadContinuation((viewModel.checkAccount() ?: ConsentError.NotConnected).message))
            return
        }
        var attempt = 0
        while (attempt < 2) {
            // An existing pending command is reused so a retry sends the same id and epoch.
            // Otherwise a new lowercase UUID is made.
            val pending = viewModel.getProfile().pending ?: OpenCommand(
                UUID.randomUUID().toString().lowercase(Locale.ROOT),
                viewModel.getProfile().attempt
            )
            val pendingState = CyviDexLocalState.copy(viewModel.getProfile(), false, null, 0, 0, null, null, pending, null, null, 447)
            viewModel.setProgress(pendingState)
            // Saved before the request, so the pending command is stored while the call is in
            // flight.
            viewModel.saveState()
            try {
                val expectedEpoch = pending.expectedEpoch
                val pendingId = pending.id
                val result = api.openSource(token, expectedEpoch, pendingId)
                val source = result.source
                // After the network call, drop the result if the profile changed or its pending
                // command was replaced.
                if (!viewModel.isCurrent(id)) return
                if (viewModel.getProfile().pending != pending) return
                val copyState = CyviDexLocalState.copy(viewModel.getProfile(), false, null, 0, 0, null, null, null, null, null, 447)
                viewModel.setProgress(copyState)
                if (source != null) {
                    val latest = viewModel.getProfile()
                    // The sequence never goes back: local 7 and server 5 keep 7.
                    val maxEpoch = maxOf(latest.sequence, source.epoch)
                    viewModel.setProgress(CyviDexLocalState.copy(latest, false, source.id, source.deviceId, maxEpoch, null, null, null, null, null, 497))
                }
                if (result.status == "opened") {
                    viewModel.setProgress(CyviDexLocalState.copy(viewModel.getProfile(), true, null, 0, 0, null, null, null, null, null, 462))
                    viewModel.setRunning(true)
                    viewModel.saveState()
                    viewModel.setNotice(MetricRow)
                    if (viewModel.runAnalysis(id, RunOutcome.RunEnded)) {
                        viewModel.continueRun(id)
                    }
                    viewModel.syncProfile(id)
                    return
                }
                // Pending was cleared above, so the next attempt builds a fresh command id.
                viewModel.saveState()
                attempt++
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (viewModel.isCurrent(id)) {
                    viewModel.setNotice(UploadContinuation(viewModel.errorMessage(e)))
                }
                return
            }
        }
        // Reached only after two replies that were not "opened".
        viewModel.setNotice(UploadContinuation("Couldn't turn the profile on. Try again."))
    }
}
