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

/** SemanticsTransform kind 1: the server's profile merged into the cache, then the post-sign-in paywall marked dismissed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SemanticsTransformTest {
    @Test
    fun mergesTheProfileAndMarksThePaywallDismissedKeepingTheQueue() {
        val info = InviteInfo(MainViewModel(RuntimeEnvironment.getApplication()))
        val pending = ChatRequest(displayName = "Bea")
        val cached = ProfileCache(UserSettings(displayName = "Ana", mode = "Power"), pending)
        val result = SemanticsTransform(info, AccountProfile(onboarded = true, displayName = "Cy"), 1)(cached) as ProfileCache
        assertEquals("Cy", result.settings.displayName)
        assertEquals("Power", result.settings.mode)
        assertTrue(result.settings.postAuthPaywallDismissed)
        assertEquals(pending, result.pending)
    }
}
