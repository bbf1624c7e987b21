package androidx.lifecycle

import app.model2.AppRelease
import app.tasks.Factory
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The release lookup of the optional-update prompt, run on the IO dispatcher: the newest release
 * from [feed] when it is a later build than this one and [sdkInt] meets its minimum system
 * version; otherwise null. The continuation argument is the lambda's completion, which callers
 * pass as null; each run gets its own from the coroutine machinery.
 */
class o0_2(
    @JvmField val feed: Factory,
    @JvmField val sdkInt: Int,
    @Suppress("UNUSED_PARAMETER") resultContinuation: Continuation<*>?,
) : suspend (CoroutineScope) -> AppRelease? {

    override suspend fun invoke(scope: CoroutineScope): AppRelease? {
        val latest = feed.releaseEnvelope()?.latest ?: return null
        if (latest.build <= CURRENT_BUILD) {
            return null
        }
        // minimumSystemVersion is an API level; one that does not parse sets no minimum.
        val minimum = latest.minimumSystemVersion.trim().toIntOrNull()
        if (minimum != null && sdkInt < minimum) {
            return null
        }
        return latest
    }

    private companion object {
        /** This build's number (version 0.1.212, build 213, as the settings screen shows it). */
        const val CURRENT_BUILD = 213
    }
}
