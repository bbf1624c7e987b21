/*
 * Reads one session's disk data through VoiceSessionStore: an offset from its .pcm segments, the
 * parsed journal.jsonl events, and recursive removal of its directory.
 */
package app.data

import org.json.JSONObject
import java.io.File

/**
 * Example for maxOffset: segments 0 of 3200 bytes and 2 of 6400 bytes give max(1, 602) = 602, and
 * no segments give 0.
 */
internal class SessionCoroutine(private val store: VoiceSessionStore, private val sessionId: String) {
    // Each segment counts 300 per index plus one per 3200 bytes of its audio.
    fun maxOffset(): Int =
        VoiceSessionStore.listPcmSegments(store, VoiceSessionStore.sessionDir(store, sessionId))
            .maxOfOrNull { (index, file) -> index * 300 + (file.length() / 3200).toInt() } ?: 0

    fun readJournal(): List<SessionEvent> {
        val file = File(VoiceSessionStore.sessionDir(store, sessionId), "journal.jsonl")
        if (!file.isFile) return emptyList()
        return file.useLines { lines ->
            lines.mapNotNull { line ->
                if (line.isBlank()) { null } else {
                    // Malformed lines yield null and are dropped, leaving the rest readable.
                    try { SessionEventParser.parse(JSONObject(line)) } catch (e: Exception) { null }
                }
            }.toList()
        }
    }

    fun clearSession() {
        VoiceSessionStore.sessionDir(store, sessionId).deleteRecursively()
    }
}
