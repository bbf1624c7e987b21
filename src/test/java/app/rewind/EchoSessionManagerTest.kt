/*
 * Robolectric tests for how EchoSessionManager.restore treats a session saved in shared
 * preferences, and how onAccountChanged reacts when the account goes away. The account comes from
 * the manager's global sessionProvider, which signIn sets. A stored session is kept while
 * EchoRecordingService.activeSessionIds still lists it; otherwise it is cleared and written to the
 * account's ended-session list on the manager's own scope, which is why tests poll for it.
 */
package app.rewind

import ai.impo.nativebridge.EchoRecordingService
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.model2.ApiClient2
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EchoSessionManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * This is the preferences file the manager reads, so tests can plant an active session under
     * the per-account key that sessionKey builds.
     */
    private val prefs = context.getSharedPreferences("native_preferences", Context.MODE_PRIVATE)

    /**
     * Points the manager's sessionProvider at a new account with this id; the provider is shared
     * global state, so each test sets it before acting.
     */
    private fun signIn(id: String): NativeAccount =
        NativeAccount(id, ApiClient2("https://api.example", null, OkHttpClient())).also { account ->
            EchoSessionManager.sessionProvider = { account }
        }

    /**
     * Polls for up to five seconds, 10 ms apart, and returns whatever is stored by then, which may
     * be an empty list.
     */
    private fun ended(id: String): List<EndedSession> {
        val holder = EchoSessionManager.sessionEndPreferences(context, id)
        // The ended session is recorded on the manager's scope.
        val deadline = System.currentTimeMillis() + 5000
        while (holder.getSessions().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        return holder.getSessions()
    }

    @Test
    fun restoreWithNoStoredSessionRecordsNothing() {
        signIn("u1")
        runBlocking { EchoSessionManager.restore(context) }
        // With nothing expected to be written there is nothing to poll for, so a fixed pause gives
        // any stray write time to land before the check.
        Thread.sleep(200)
        assertTrue(EchoSessionManager.sessionEndPreferences(context, "u1").getSessions().isEmpty())
        assertEquals(EchoRecordingState(), EchoSessionManager.state.value)
    }

    @Test
    fun aStaleStoredSessionIsDroppedAndRecordedAsEnded() {
        signIn("u2")
        prefs.edit().putString(EchoSessionManager.sessionKey("active_session", "u2"), """{"sessionId":"rec-9"}""").commit()
        runBlocking { EchoSessionManager.restore(context) }
        assertNull(EchoSessionManager.accountPreferences(context, "u2").getCurrentSession())
        val end = ended("u2").single()
        assertEquals("rec-9", end.sessionId)
        // A stored session that no running service lists is closed with the reason ERROR.
        assertEquals("ERROR", end.reason)
    }

    @Test
    fun aSessionStillRecordingIsKept() {
        signIn("u3")
        prefs.edit().putString(EchoSessionManager.sessionKey("active_session", "u3"), """{"sessionId":"rec-3"}""").commit()
        // Marks the session as live in the service's static set; finally removes it again so it
        // cannot leak into other tests.
        EchoRecordingService.activeSessionIds.add("rec-3")
        try {
            runBlocking { EchoSessionManager.restore(context) }
            assertEquals("rec-3", EchoSessionManager.accountPreferences(context, "u3").getCurrentSession()?.sessionId)
        } finally {
            EchoRecordingService.activeSessionIds.remove("rec-3")
        }
    }

    @Test
    fun signingOutStopsTheRunningRecording() {
        // A created service with a session id counts as running; a provider returning null means
        // no account, and onAccountChanged is expected to set stopping on the service within five
        // seconds.
        val service = Robolectric.buildService(EchoRecordingService::class.java).create().get()
        service.sessionId = "rec-5"
        EchoSessionManager.sessionProvider = { null }
        EchoSessionManager.onAccountChanged(context)
        val deadline = System.currentTimeMillis() + 5000
        while (!service.stopping && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(service.stopping)
    }
}
