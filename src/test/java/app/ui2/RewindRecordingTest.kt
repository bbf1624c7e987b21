package app.ui2

import ai.impo.nativebridge.EchoRecordingService
import android.Manifest
import android.content.Intent
import android.media.MediaFormat
import app.echo.EchoService
import app.model2.RewindAudioPlaylist
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaCodec

/** J28 -> J30: a Rewind recorded from the side panel and stopped there is listed under the original recordings. */
@RunWith(RobolectricTestRunner::class)
class RewindRecordingTest : ShellHarness() {
    @After
    override fun finish() {
        EchoService.stop(controller.get().application)
        super.finish()
        ShadowAudioRecord.clearSource()
        ShadowMediaCodec.clearCodecs()
    }

    /**
     * Signs in with a loud tone at the microphone, starts Rewind from the side panel (with "Transcript and
     * note only" chosen unless [keepAudio]), lets the recording service hear it a moment, stops it with
     * "Stop Echo" and waits for its upload. Returns the session's id.
     */
    private fun record(keepAudio: Boolean): String {
        // The encoder stand-in passes the PCM through as the "AAC" frames.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, ShadowMediaCodec.CodecConfig(4096, 4096) { input, output -> output.put(input) })
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                Thread.sleep(sizeInShorts / 16L)
                for (i in offsetInShorts until offsetInShorts + sizeInShorts) audioData[i] = 10000
                return sizeInShorts
            }
        })
        start(Manifest.permission.RECORD_AUDIO)
        signIn()
        click("sidebar.edge")
        click("sidebar.rewind")
        if (!keepAudio) click("echo_chat.false")
        click("echo.confirm")
        val started = poll("the service started") { nextService(EchoRecordingService.ACTION_START) }
        val service = Robolectric.buildService(EchoRecordingService::class.java, started).create().startCommand(0, 1)
        val since = System.currentTimeMillis()
        until("a moment heard") { System.currentTimeMillis() - since > 1500 }
        tapText("Stop Echo")
        tapText("Stop")
        service.withIntent(poll("the stop sent") { nextService(EchoRecordingService.ACTION_STOP) }).startCommand(0, 2)
        until("the recording saved") { shadowOf(service.get()).isStoppedBySelf }
        assertTrue(service.get().uploadedChunks > 0)
        return started.getStringExtra(EchoRecordingService.EXTRA_SESSION)!!
    }

    private fun nextService(action: String): Intent? {
        val app = shadowOf(controller.get().application)
        while (true) {
            val next = app.nextStartedService ?: return null
            if (next.action == action) return next
        }
    }

    @Test
    fun aRecordedRewindIsListedAndOpensWithItsTranscript() {
        val id = record(keepAudio = true)
        // The side panel, where the Rewind was stopped, is still open.
        click("sidebar.settings")
        click("settings.rewind")
        click("rewind.recordings")
        click("echo.session.$id")
        click("echo.transcript")
        await("echo.transcript.lines")
        awaitText("[Stand-in] second 1")
    }

    /** "Transcript and note only" on the start sheet reaches the profile, and that recording keeps no audio. */
    @Test
    fun transcriptAndNoteOnlyKeepsNoAudio() {
        val id = record(keepAudio = false)
        val api = vm.api!!
        assertEquals("\"delete\"", runBlocking { api.request("GET", listOf("profile")) }.jsonObject["rewindAudio"].toString())
        val session = runBlocking { api.get<EchoSessionReply>(listOf("listening", "sessions", id)) }.session
        assertEquals("delete", session.audioRetention)
        assertFalse(session.audioAvailable)
        assertTrue(session.transcription!!.isNotEmpty())
        assertTrue(runBlocking { api.get<RewindAudioPlaylist>(listOf("listening", "sessions", id, "audio")) }.segments.isEmpty())
    }
}
