package app.ui2

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.Player
import java.util.Base64
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J30: a Rewind's transcript page plays its uploaded audio (PlayerController over listening/sessions/{id}/audio). */
@RunWith(RobolectricTestRunner::class)
class RewindAudioTest : ShellHarness() {
    /** Signs in and opens the transcript page of a new Rewind whose one uploaded batch holds [audio]. */
    private fun openRewind(audio: ByteArray) {
        signIn()
        val id = runBlocking {
            vm.api!!.post<EchoSessionReply>(listOf("listening", "sessions"), buildJsonObject { put("title", "Standup"); put("startedAt", "2026-01-05T09:00:00Z") }).session.id
        }
        val ticket = runBlocking {
            vm.api!!.request("POST", listOf("listening", "uploads"), body = buildJsonObject {
                putJsonObject("batch") { put("batchId", "b1"); put("streamId", "s1"); put("sequence", 1); put("sessionId", id) }
            })
        }.jsonObject
        val batch = """{"batchId":"b1","streamId":"s1","sequence":1,"sessionId":"$id","items":[{"segmentId":"g1",""" +
            """"startedAt":"2026-01-05T09:00:00Z","endedAt":"2026-01-05T09:01:00Z","mimeType":"audio/mp4","audio":"${Base64.getEncoder().encodeToString(audio)}"}]}"""
        OkHttpClient().newCall(Request.Builder().url(ticket["url"]!!.jsonPrimitive.content).put(batch.toByteArray().toRequestBody()).build()).execute().close()
        vm.openRoute("echo-transcript/$id")
    }

    @Test
    fun aRewindsAudioPlaysToItsEndAndChangesSpeed() {
        openRewind(wav(10))
        fun time() = await("echo.audio.time").config.getOrNull(SemanticsProperties.Text)?.joinToString()
        val before = time()
        click("echo.audio.play")
        // The clock follows playback to the clip's end, where the player pauses (Play shows again).
        until("playback") { time() != before && nodes().any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Play") } }
        click("echo.audio.speed")
        assertTrue(awaitText("1.5\u00d7").config.getOrNull(SemanticsProperties.Text) != null)
    }

    @Test
    fun aPartThatFailsTwiceIsSkippedWithANotice() {
        openRewind(ByteArray(64))
        // Retried once in place, then skipped; the only part was the last, so the player stops.
        awaitText("Skipped a part that couldn't be played.")
    }

    /** A part that plays again after its retry keeps its failure and the skip count; only a play request resets them. */
    @Test
    fun playingAgainAfterARetryKeepsTheSkipCount() {
        signIn()
        val audio = PlayerController(controller.get(), vm.scope, null, { null }, { null })
        audio.failedPartId = "g1"
        audio.skipCount = 2
        audio.playerListener.onIsPlayingChanged(true)
        assertEquals("g1", audio.failedPartId)
        assertEquals(2, audio.skipCount)
        audio.playerListener.onPlayWhenReadyChanged(true, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
        assertEquals(null, audio.failedPartId)
        assertEquals(0, audio.skipCount)
        audio.player.release()
    }

    /** [seconds] of 8 kHz 8-bit mono silence as a WAV file. */
    private fun wav(seconds: Int): ByteArray {
        val n = 8000 * seconds
        val b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + n).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(8000).putInt(8000).putShort(1).putShort(8).put("data".toByteArray()).putInt(n)
        repeat(n) { b.put(0x80.toByte()) }
        return b.array()
    }
}
