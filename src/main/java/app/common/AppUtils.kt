package app.common

import org.json.JSONArray
import org.json.JSONObject

object AppUtils {
    /**
     * The first text frame on a transcription socket: which dictation it carries, and that the
     * 16 kHz mono PCM audio that follows starts at startMs, in segment seg. elapsedMs is the time
     * since the dictation started, so the server can tell a resend from live audio.
     */
    @JvmStatic
    fun segmentMessage(
        session: String,
        connection: String,
        languages: List<String>,
        surface: String?,
        startMs: Long,
        seg: Int,
        elapsedMs: Long
    ): String = JSONObject()
        .put("type", "segment")
        .put("session", session)
        .put("connection", connection)
        .put("languages", JSONArray(languages))
        .put("surface", surface ?: JSONObject.NULL)
        .put("startMs", startMs)
        .put("seg", seg)
        .put("elapsedMs", elapsedMs)
        .put("sampleRate", 16000)
        .put("encoding", "pcm_s16le")
        .toString()
}
