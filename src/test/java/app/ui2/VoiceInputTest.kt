package app.ui2

import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.dalvenix.voiceinput.ui.VoiceRecordingService
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubTranscriber

/** J19: the composer's mic dictates into the message through the transcription socket's stand-in, under VoiceRecordingService. */
@RunWith(RobolectricTestRunner::class)
class VoiceInputTest : ShellHarness(rounds = 150) {
    private val transcriber = StubTranscriber()

    @After
    override fun finish() {
        super.finish()
        transcriber.stop()
    }

    @Test
    fun aTappedMicDictatesIntoTheMessageUntilTappedAgain() {
        System.setProperty("impo.voice.url", "ws://127.0.0.1:${transcriber.start()}/voice")
        signInWithMic()
        click("composer.mic")
        awaitText("[Stand-in] second 1")
        // While it records, the microphone is held by the foreground service; it is stopped once the dictation ends.
        val app = shadowOf(controller.get().application)
        val service = VoiceRecordingService::class.java.name
        assertTrue(generateSequence { app.nextStartedService }.any { it.component?.className == service })
        click("composer.mic")
        find("composer.input") { node ->
            node.config.getOrNull(SemanticsProperties.TestTag) == "composer.input" &&
                node.config.getOrNull(SemanticsProperties.EditableText)?.text?.startsWith("[Stand-in] second 1") == true
        }
        assertTrue(transcriber.audioBytes.values.sum() >= 32_000)
        until("the service stopped") { generateSequence { app.nextStoppedService }.any { it.component?.className == service } }
    }

    /** A held press slid up locks the dictation; lifted, it goes on; a tap on the mic then finishes it into the message. */
    @Test
    fun aLockedDictationFinishesOnATap() {
        System.setProperty("impo.voice.url", "ws://127.0.0.1:${transcriber.start()}/voice")
        signInWithMic()
        val at = await("composer.mic").boundsInWindow.center
        val decor = controller.get().window.decorView
        var down = 0L
        fun touch(action: Int, dy: Float = 0f) {
            if (action == MotionEvent.ACTION_DOWN) down = SystemClock.uptimeMillis()
            decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y - dy, 0))
            idle()
        }
        touch(MotionEvent.ACTION_DOWN)
        repeat(5) { Thread.sleep(100); idle() } // holdToTalkLoop waits 350 ms of real time before a press holds
        touch(MotionEvent.ACTION_MOVE, 200f)
        touch(MotionEvent.ACTION_UP, 200f)
        awaitText("[Stand-in] second 1")
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        find("composer.input") { node ->
            node.config.getOrNull(SemanticsProperties.EditableText)?.text?.startsWith("[Stand-in] second 1") == true
        }
    }
}
