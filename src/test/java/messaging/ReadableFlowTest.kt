/*
 * Tests how ReadableFlow hands routes cached in the impo_push preferences on to
 * pendingDestination. Each cached entry is a CachedRoute, a PushRoute with a time, encoded as JSON
 * with UrlValidator.json. Draining keeps only the paired account's unexpired routes, takes the
 * latest and clears the cache. While the drain gate refuses, the routes stay cached, and
 * syncPending hands one on only once inForeground is set.
 */
package messaging

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.model2.AlertDestination
import app.model2.PushRoute
import app.model2.UrlValidator
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReadableFlowTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Written here directly, before ReadableFlow is built, so that it finds the pairing and the
     * cache.
     */
    private val prefs = context.getSharedPreferences("impo_push", Context.MODE_PRIVATE)

    /**
     * at orders the routes and the drain prefers the highest; expires defaults to ten minutes
     * ahead, so the route is still active.
     */
    private fun cached(account: String, target: String, at: Long, expires: Instant = Instant.now().plusSeconds(600)) =
        UrlValidator.json.encodeToString(
            ReadableFlow.CachedRoute.serializer(),
            ReadableFlow.CachedRoute(PushRoute("e-$target", account, "task", target, expires.toString()), at),
        )

    @Test
    fun drainHandsOnTheLatestActiveRouteOfThePairedAccountAndEmptiesTheCache() = runBlocking {
        // Traced: acct-2's route belongs to another account, expired has the highest at, 4, but is
        // past its expiry, and "{broken" does not parse, so new, with at 2, beats old, with 1.
        prefs.edit()
            .putString("account_id", "acct-1")
            .putStringSet(
                "cached_routes",
                setOf(
                    cached("acct-1", "old", 1),
                    cached("acct-1", "new", 2),
                    cached("acct-2", "other", 3),
                    cached("acct-1", "expired", 4, Instant.now().minusSeconds(1)),
                    "{broken",
                ),
            ).commit()
        val push = ReadableFlow(context)
        push.drainCacheIfPaired { true }
        // The destination takes the route's kind, target and event id; the third field is null
        // here.
        assertEquals(AlertDestination("task", "new", null, "e-new"), push.pendingDestination.value)
        // The whole key is removed, not left behind as an empty set.
        assertTrue(prefs.getStringSet("cached_routes", null) == null)
    }

    @Test
    fun routesStayCachedWhileDrainingIsNotAllowedOrTheAppIsInTheBackground() = runBlocking {
        prefs.edit()
            .putString("account_id", "acct-1")
            .putStringSet("cached_routes", setOf(cached("acct-1", "t", 1)))
            .commit()
        val push = ReadableFlow(context)
        // The gate refuses, so nothing is drained and the route stays cached.
        push.drainCacheIfPaired { false }
        // Still in the background, so syncPending hands nothing on.
        push.syncPending()
        assertNull(push.pendingDestination.value)
        assertEquals(1, prefs.getStringSet("cached_routes", null)?.size)
        push.inForeground = true
        // Now in the foreground, syncPending picks the cached route up.
        push.syncPending()
        assertEquals("t", push.pendingDestination.value?.targetId)
    }
}
