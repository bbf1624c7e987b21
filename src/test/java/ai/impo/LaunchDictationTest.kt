/*
 * Checks that dictation started from the composer's voice controller gets transcribed while the
 * app runs inside LaunchApp.withStandIns. A fake microphone feed is installed through
 * ShadowAudioRecord and the controller is started hands-free. The test polls the controller's
 * store until the session has committed text, then stops the controller and awaits the text
 * callback.
 */
package ai.impo

import androidx.test.core.app.ApplicationProvider
import app.data.FocusAction
import app.voice.VoiceTextInfo
import app.voiceinput.VoiceInputController
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord

/** J19 from the README's start: the composer's dictation reaches the transcription stand-in that the start runs beside the app. */
@RunWith(RobolectricTestRunner::class)
class LaunchDictationTest {
    /**
     * Removes the fake audio source after each test, so later tests read no samples from it.
     */
    @After
    fun quiet() = ShadowAudioRecord.clearSource()

    @Test
    fun aDictationFromTheStartIsTranscribed() {
        // A transcriber another test named is gone: the start points dictation itself.
        System.clearProperty("impo.voice.url")
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Each read sleeps 20 ms and fills the requested span with a square wave. Indices 0 to
            // 9 of every 20 get 8000 and indices 10 to 19 get -8000, so the feed is never silent.
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                Thread.sleep(20)
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = if (i % 20 < 10) 8000 else -8000
                return sizeInShorts
            }
        })
        LaunchApp.withStandIns {
            val text = CompletableDeferred<VoiceTextInfo>()
            // The final callback completes the deferred, which hands the transcript to the await
            // below.
            val mic = VoiceInputController.create(ApplicationProvider.getApplicationContext(), { "token" }) { text.complete(it) }
            assertTrue(mic.start(FocusAction.HandsFree))
            runBlocking {
                withTimeout(15_000) {
                    // Polls every 50 ms until the session has committed text. A null session
                    // counts as empty, so the loop also waits for the session to begin.
                    while (mic.store.state.value.session?.committed.orEmpty().isEmpty()) delay(50)
                    mic.stop(null)
                    assertTrue(text.await().raw.startsWith("[Stand-in] second 1"))
                }
            }
        }
    }
}
