/*
 * Exercises VoiceRecorder under Robolectric's ShadowAudioRecord. A normal start and stop hands the
 * captured bytes to the audio callback. A read error ends the recording and calls the error
 * callback, which the test awaits with a latch, because the report may come from another thread.
 * The constructor takes the audio callback second and the error callback third, with null where a
 * test does not need one.
 */
package app.voice

import android.app.Application
import android.media.AudioRecord
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceRecorderTest {
    @Test
    fun stoppingHandsOverTheRecordedAudio() {
        var audio: ByteArray? = null
        val recorder = VoiceRecorder(ApplicationProvider.getApplicationContext(), { audio = it }, null)
        recorder.start()
        assertTrue(recorder.isRecording)
        // Lets some reads happen before stop, so the handed-over array is not empty.
        Thread.sleep(50)
        recorder.stop()
        assertFalse(recorder.isRecording)
        assertTrue(audio!!.isNotEmpty())
    }

    /** A read that fails ends the recording and reports it to onError. */
    @Test
    fun aFailedReadEndsTheRecordingAndReportsIt() {
        // Every read returns ERROR_INVALID_OPERATION, a negative status, in place of a byte count.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean) =
                AudioRecord.ERROR_INVALID_OPERATION
        })
        try {
            val reported = CountDownLatch(1)
            val recorder = VoiceRecorder(ApplicationProvider.getApplicationContext(), null, { reported.countDown() })
            recorder.start()
            // Waits up to two seconds for onError; a false return means the failure was never
            // reported.
            assertTrue(reported.await(2, TimeUnit.SECONDS))
            assertFalse(recorder.isRecording)
        } finally {
            ShadowAudioRecord.clearSource()
        }
    }
}
