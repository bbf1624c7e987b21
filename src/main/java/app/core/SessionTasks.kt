/*
 * Groups separate suspend helpers for a session: single API reads and writes, photo tasks run on
 * Dispatchers.Default, and two loops tied to a scope's lifetime. The helpers share no state, and
 * each takes its client, source or scope as an argument. Both loops run until the given scope
 * stops being active.
 */
package app.core

import androidx.compose.runtime.withFrameNanos
import com.dradalin.api.Clerk
import com.dradalin.api.log.ClerkLog
import app.model2.ApiClient2
import app.photos.PhotoSource
import app.photos.PhotoTask
import app.action.SuspendTaskRunner
import app.jobs.BackgroundJob
import app.ui2.UiLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.seconds

class SessionTasks {
    suspend fun fetchTotal(api: ApiClient2): Int {
        return api.fetchMemorySummary().total
    }

    suspend fun fetchUsage(api: ApiClient2): Any? {
        val urls = listOf("usage")
        // The lookup runs on the IO dispatcher, so the caller's thread is not blocked by the
        // network call.
        return withContext(Dispatchers.IO) {
            api.fetchFirst(urls)
        }
    }

    suspend fun saveChoiceOf(api: ApiClient2): Any? {
        return api.saveChoice()
    }

    suspend fun refreshTokens(scope: CoroutineScope) {
        // Every five seconds each pass launches its own refresh coroutine without awaiting it, so
        // a slow refresh does not delay the next tick.
        while (scope.isActive) {
            try {
                val value = Clerk.l.value
                if (value != null) {
                    if (Clerk.b) {
                        ClerkLog.d("Refreshing token for session: " + value.a)
                    }
                    scope.launch(block = SuspendTaskRunner(value, null, 9))
                } else if (Clerk.b) {
                    ClerkLog.d("No session available for token refresh")
                }
            } catch (e: Exception) {
                ClerkLog.w("Token refresh failed: " + e.message)
            }
            // The delay sits outside the try, so the CancellationException it throws on
            // cancellation ends the loop.
            delay(5.seconds)
        }
    }

    suspend fun loadPhotos(source: PhotoSource): Any? {
        // The three photo helpers differ only in the number passed to PhotoTask.
        return withContext(Dispatchers.Default, PhotoTask(source, null, 2))
    }

    suspend fun preparePhotos(source: PhotoSource): Any? {
        return withContext(Dispatchers.Default, PhotoTask(source, null, 0))
    }

    suspend fun syncPhotos(source: PhotoSource): Any? {
        return withContext(Dispatchers.Default, PhotoTask(source, null, 1))
    }

    suspend fun refreshConfig(scope: CoroutineScope) {
        // The background job is launched and not awaited, so the config refresh below starts right
        // away.
        scope.launch(block = BackgroundJob(2, 3, null))
        StickerCache.refreshConfig(false)
    }

    suspend fun watchProfile(scope: CoroutineScope) {
        while (scope.coroutineContext.isActive) {
            // Runs UiLambda once per frame. This needs a frame clock in the coroutine context, as
            // withFrameNanos requires.
            withFrameNanos(UiLambda(23))
        }
    }
}
