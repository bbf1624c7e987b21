package app.rewind

import ai.impo.nativebridge.EchoRecordingService
import android.app.Application
import mathutil.CodeApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecordingCommandsTest {
    @Test
    fun aStopWithNoRunningServiceIsLeftToTheCaller() {
        EchoRecordingService.instanceRef = null
        assertFalse(RecordingCommands.send(EchoRecordingService.ACTION_STOP))
    }

    @Test
    fun anAccountIdIsOneDirectoryUnderItsParentWhateverItHolds() {
        val parent = File("echo")
        val dir = CodeApi.childFile(parent, "../user/1")
        assertEquals(parent, dir.parentFile)
        assertEquals("Li4vdXNlci8x", dir.name)
    }
}
