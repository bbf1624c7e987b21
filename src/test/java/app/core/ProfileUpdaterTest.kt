/*
 * Builds an InviteInfo over a real MainViewModel, applies each transform to a hand-made
 * ProfileCache, and checks the returned settings and pending edit.
 */
package app.core

import android.app.Application
import app.model2.AccountProfile
import app.model2.ChatRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The profile cache's transforms: ProfileUpdater kind 1 queues an edit for the server with only the fields the user
 * changed; SemanticsTransform kind 1 merges the server's profile into the cache, then marks the post-sign-in paywall dismissed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileUpdaterTest {
    @Test
    fun renameQueuesOnlyTheNameAndKeepsTheCachedMode() {
        val info = InviteInfo(MainViewModel(RuntimeEnvironment.getApplication()))
        val old = UserSettings(displayName = "Ana", mode = "Balanced")
        val cached = ProfileCache(old.copy(mode = "Power"))
        // The new settings differ from the old ones only in displayName, which is trimmed before
        // it is queued. The resulting mode comes from the cache, not from either settings value
        // passed in.
        val result = ProfileUpdater(info, old.copy(displayName = "  Bea "), old, 1).invoke(cached)
        assertEquals(ChatRequest(displayName = "Bea"), result.pending)
        assertEquals("Bea", result.settings.displayName)
        assertEquals("Power", result.settings.mode)
    }

    @Test
    fun mergesTheProfileAndMarksThePaywallDismissedKeepingTheQueue() {
        val info = InviteInfo(MainViewModel(RuntimeEnvironment.getApplication()))
        val pending = ChatRequest(displayName = "Bea")
        val cached = ProfileCache(UserSettings(displayName = "Ana", mode = "Power"), pending)
        // The server profile is built without a mode, so the cached mode survives the merge while
        // displayName is replaced. The result is cast to ProfileCache to read its fields.
        val result = SemanticsTransform(info, AccountProfile(onboarded = true, displayName = "Cy"), 1)(cached) as ProfileCache
        assertEquals("Cy", result.settings.displayName)
        assertEquals("Power", result.settings.mode)
        assertTrue(result.settings.postAuthPaywallDismissed)
        // The queued edit passes through unchanged, so merging a server profile keeps a local
        // change that has not yet been sent.
        assertEquals(pending, result.pending)
    }
}
