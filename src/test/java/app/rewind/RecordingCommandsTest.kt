/*
 * Tests how recording commands reach EchoRecordingService. A stop with no running instance makes
 * RecordingCommands.send return false, and a START applied inside the service creates an
 * EchoService session and starts the service again with that session's key instead of opening a
 * recorder. The last test checks that CodeApi.childFile keeps any account id to one directory
 * level.
 */
package app.rewind

import ai.impo.nativebridge.EchoRecordingService
import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.echo.EchoService
import app.model2.ApiClient2
import assistant.RecordingCommand
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import mathutil.CodeApi
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecordingCommandsTest {
    @Test
    fun aStopWithNoRunningServiceIsLeftToTheCaller() {
        // Clearing the static instance reference is how the test makes sure no service is running.
        EchoRecordingService.instanceRef = null
        assertFalse(RecordingCommands.send(EchoRecordingService.ACTION_STOP))
    }

    @Test
    fun anAssistantStartMakesASessionAsTheStartButtonDoes() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Ends any session left over from an earlier test, so current() below refers only to the
        // session this START creates.
        EchoService.current()?.let { EchoService.ended(it.sessionKey) }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        EchoSessionManager.sessionProvider = { NativeAccount("ada", ApiClient2("https://api.example", null, OkHttpClient())) }
        val controller = Robolectric.buildService(EchoRecordingService::class.java).create()
        val service = controller.get()
        try {
            runBlocking { service.mutex.withLock { service.applyCommand(RecordingCommand.START) } }
            // No microphone is held without a session; the service gets a start with a new one.
            assertNull(service.recorder)
            // The START is expected to appear as a new started-service intent carrying
            // ACTION_START and the new session's key in EXTRA_SESSION.
            val start = shadowOf(app).nextStartedService
            assertEquals(EchoRecordingService.ACTION_START, start.action)
            assertEquals(EchoService.current()!!.sessionKey, start.getStringExtra(EchoRecordingService.EXTRA_SESSION))
        } finally {
            EchoService.stop(app)
            EchoSessionManager.sessionProvider = { null }
            controller.destroy()
        }
    }

    @Test
    fun anAccountIdIsOneDirectoryUnderItsParentWhateverItHolds() {
        val parent = File("echo")
        // An id containing .. and a slash becomes a single encoded name directly under parent, so
        // it can neither climb out of that directory nor nest below it.
        val dir = CodeApi.childFile(parent, "../user/1")
        assertEquals(parent, dir.parentFile)
        assertEquals("Li4vdXNlci8x", dir.name)
    }
}
