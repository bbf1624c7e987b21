package app.voice

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceRecorderTest {
    @Test
    fun stoppingHandsOverTheRecordedAudio() {
        var audio: ByteArray? = null
        val recorder = VoiceRecorder(ApplicationProvider.getApplicationContext(), { audio = it }, null)
        recorder.start()
        assertTrue(recorder.isRecording)
        Thread.sleep(50)
        recorder.stop()
        assertFalse(recorder.isRecording)
        assertTrue(audio!!.isNotEmpty())
    }
}
