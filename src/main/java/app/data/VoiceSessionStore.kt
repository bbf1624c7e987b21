/*
 * Keeps each voice session in a directory under rootDir named by its id, holding .pcm segment
 * files named by integer index and a journal.jsonl with one JSON event per line. The companion
 * resolves and validates those directories, lists segments and holds a shared instance.
 */
package app.data

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** On-disk per-session store (.pcm segments + JSONL journal). Every
 *  op is serialized on one single-threaded dispatcher so segment writes and journal appends
 *  never interleave out of order. */
class VoiceSessionStore(private val rootDir: File) : SessionStore {

    private val dispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)

    override suspend fun appendEntry(sessionId: String, event: SessionEvent) {
        withContext(dispatcher) {
            val dir = sessionDir(this@VoiceSessionStore, sessionId)
            dir.mkdirs()
            // mkdirs runs first so the first entry of a new session can be written, and the
            // trailing newline keeps each event on its own line for readJournal.
            java.io.File(dir, "journal.jsonl").appendText(SessionEventParser.toJson(event).toString() + "\n")
        }
    }

    suspend fun deleteSegment(sessionId: String, segIndex: Int) {
        withContext(dispatcher) {
            val dir = sessionDir(this@VoiceSessionStore, sessionId)
            // A missing segment file is not an error, because delete just returns false.
            java.io.File(dir, "$segIndex.pcm").delete()
        }
    }

    override suspend fun clearSession(sessionId: String) {
        withContext(dispatcher) {
            SessionCoroutine(this@VoiceSessionStore, sessionId).clearSession()
        }
    }

    companion object {
        /**
         * Only letters, digits and hyphens, 8 to 64 characters, so an id holds no path separator
         * or dot and the directory stays directly under rootDir.
         */
        private val idPattern = Regex("^[A-Za-z0-9-]{8,64}$")
        fun sessionDir(store: VoiceSessionStore, sessionId: String): java.io.File =
            if (!idPattern.matches(sessionId)) throw IllegalArgumentException("Invalid voice session id")
            else java.io.File(store.rootDir, sessionId)

        fun listPcmSegments(store: VoiceSessionStore, sessionDir: java.io.File): List<Pair<Int, java.io.File>> =
            sessionDir.listFiles().orEmpty().mapNotNull { file ->
                if (!file.isFile || !file.name.endsWith(".pcm")) return@mapNotNull null
                // For example, "3.pcm" gives (3, file) and "a.pcm" is dropped.
                file.name.removeSuffix(".pcm").toIntOrNull()?.let { it to file }
            }

        @Volatile private var indexInstance: VoiceSessionStore? = null
        fun getIndexInstance(): VoiceSessionStore? = indexInstance
        fun setIndexInstance(index: VoiceSessionStore?) { indexInstance = index }
    }
}
