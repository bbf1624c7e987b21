package app.ui2

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubTranscriber

/** J19: the composer's mic dictates into the message through the transcription socket's stand-in. */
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
        click("composer.mic")
        find("composer.input") { node ->
            node.config.getOrNull(SemanticsProperties.TestTag) == "composer.input" &&
                node.config.getOrNull(SemanticsProperties.EditableText)?.text?.startsWith("[Stand-in] second 1") == true
        }
        assertTrue(transcriber.audioBytes.values.sum() >= 32_000)
    }
}
