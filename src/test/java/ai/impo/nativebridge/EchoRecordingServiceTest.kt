/*
 * Drives EchoRecordingService with a START intent through Robolectric service controllers,
 * covering three ways a start ends. These are a start without a session id, a start without
 * microphone permission, and a short session length running out while loud audio is fed in. Each
 * case waits in real time for the service to stop itself. It then reads the service's fields, the
 * class-level instanceRef and activeSessionIds, the posted notification's text, and the files
 * written under filesDir/echo/<session>.
 */
package ai.impo.nativebridge

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EchoRecordingServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Builds the START intent. The session extra is left out when session is null, location is
     * always off, and the length defaults to 3600 seconds.
     */
    private fun startIntent(session: String?, lengthSeconds: Long = 3600L) =
        Intent(context, EchoRecordingService::class.java)
            .setAction("ai.impo.echo.START")
            .apply { if (session != null) putExtra("recordingSession", session) }
            .putExtra("includeLocation", false)
            .putExtra("sessionLengthSeconds", lengthSeconds)

    @Test
    fun aStartWithoutSessionStopsTheService() {
        // create then startCommand runs onCreate and onStartCommand once each.
        val controller = Robolectric.buildService(EchoRecordingService::class.java, startIntent(null)).create().startCommand(0, 1)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        // Without a session id the service stops itself at once and holds no sessionId.
        assertNull(controller.get().sessionId)
    }

    @Test
    fun withoutMicrophonePermissionTheSessionStopsAndSaysWhy() {
        val controller = Robolectric.buildService(EchoRecordingService::class.java, startIntent("rec-1")).create().startCommand(0, 1)
        val service = controller.get()
        assertEquals("rec-1", service.sessionId)
        // While the service runs, the class-level instanceRef points at this very instance.
        assertTrue(EchoRecordingService.instanceRef?.get() === service)
        // The start runs on the service's scope; wait for it to give up on the microphone.
        val deadline = System.currentTimeMillis() + 5000
        while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(service.stopping)
        // Once stopping, the session id is no longer in activeSessionIds.
        assertFalse("rec-1" in EchoRecordingService.activeSessionIds)
        val manager = context.getSystemService(NotificationManager::class.java)
        // Exactly one notification is posted, and its text is the microphone stop reason's
        // message.
        val stopped = shadowOf(manager).allNotifications.single()
        assertEquals(
            EchoStopReason.MICROPHONE.message,
            stopped.extras.getCharSequence("android.text").toString(),
        )
        controller.destroy()
        // Destroying the service clears instanceRef.
        assertNull(EchoRecordingService.instanceRef)
    }

    @Test
    fun speechIsKeptUntilTheLengthRunsOut() {
        shadowOf(context as Application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        // A steady loud tone: every chunk counts as speech.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                Thread.sleep(2)
                // Every sample is 10000, so no chunk is quiet.
                for (i in offsetInShorts until offsetInShorts + sizeInShorts) audioData[i] = 10000
                return sizeInShorts
            }
        })
        try {
            // A length of one second lets the session end by itself within the 8 s wait.
            val controller = Robolectric.buildService(EchoRecordingService::class.java, startIntent("rec-2", 1L)).create().startCommand(0, 1)
            val service = controller.get()
            val deadline = System.currentTimeMillis() + 8000
            while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < deadline) Thread.sleep(20)
            assertTrue(shadowOf(service).isStoppedBySelf)
            val manager = context.getSystemService(NotificationManager::class.java)
            assertEquals(
                EchoStopReason.LENGTH.message,
                shadowOf(manager).allNotifications.single().extras.getCharSequence("android.text").toString(),
            )
            // The first segment is written as 0.pcm, next to 0.start, under filesDir/echo/rec-2.
            val segment = File(File(File(context.filesDir, "echo"), "rec-2"), "0.pcm")
            assertTrue(segment.length() > 0)
            assertEquals("0", File(segment.parentFile, "0.start").readText())
            controller.destroy()
        } finally {
            // The audio source is cleared even when an assertion fails, so other tests do not read
            // this tone.
            ShadowAudioRecord.clearSource()
        }
    }
}
