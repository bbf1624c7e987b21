package app.core

import android.app.Application
import app.model2.ChatRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** ProfileUpdater kind 1: an edit is queued for the server with only the fields the user changed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileUpdaterTest {
    @Test
    fun renameQueuesOnlyTheNameAndKeepsTheCachedMode() {
        val info = InviteInfo(MainViewModel(RuntimeEnvironment.getApplication()))
        val old = UserSettings(displayName = "Ana", mode = "Balanced")
        val cached = ProfileCache(old.copy(mode = "Power"))
        val result = ProfileUpdater(info, old.copy(displayName = "  Bea "), old, 1).invoke(cached)
        assertEquals(ChatRequest(displayName = "Bea"), result.pending)
        assertEquals("Bea", result.settings.displayName)
        assertEquals("Power", result.settings.mode)
    }
}
