package app.photos

import app.core.SummaryOptions
import app.intelligence.ReadyState
import java.util.concurrent.CancellationException

/**
 * One of the controller's load steps, picked by [kind] and run with the
 * nonce of the load that started it; results are applied only while that
 * load is still current.
 */
class LoadSession(
    private val kind: Int,
    private val owner: PhotoProfileController
) : suspend (Int) -> Unit {

    override suspend fun invoke(nonce: Int) {
        // Kinds 0, 1, 4 and any unknown value only sync remote data.
        when (kind) {
            0 -> owner.syncRemote(nonce)
            1 -> owner.syncRemote(nonce)
            2 -> owner.pollAttempts(nonce)
            3 -> {
                val index = owner.index.currentState()
                if (!index.isEnabled || index.state !is ReadyState) {
                    // Index off or not ready: nothing to analyse.
                    owner.analysisResult.value = null
                } else {
                    // A failed run leaves the previous result in place.
                    val analysis = runCatching {
                        owner.index.summarize(SummaryOptions(2, 5, null))
                    }.getOrNull()
                    // A newer load makes this nonce stale, and its result is dropped.
                    if (owner.isCurrent(nonce) && analysis != null) {
                        owner.analysisResult.value = analysis
                    }
                }
            }
            4 -> owner.syncRemote(nonce)
            5 -> {
                // These run in sequence; each suspends until finished before the next starts.
                owner.syncRemote(nonce)
                owner.loadProfile(nonce)
                owner.pollAttempts(nonce)
            }
            6 -> {
                // Uses this session's version, which reports failures through setError and does
                // nothing when no provider is available.
                loadProfile(nonce)
            }
            7 -> {
                owner.syncRemote(nonce)
                owner.pollAttempts(nonce)
            }
            else -> owner.syncRemote(nonce)
        }
    }

    private suspend fun loadProfile(nonce: Int) {
        val provider = owner.indexingCoordinator.client() ?: return
        try {
            val loaded = provider.getProfile()
            if (owner.isCurrent(nonce)) owner.profileState.value = loaded
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; only other failures become an
            // error.
            throw e
        } catch (e: Exception) {
            if (owner.isCurrent(nonce)) {
                owner.setError(Failed(owner.errorMessage(e)))
            }
        }
    }
}
