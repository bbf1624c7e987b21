package model

import app.model2.EchoNote
import app.model2.EchoNoteSource
import app.model2.EchoSession

/** Who recorded a Rewind; a hidden one (the user's own phone) is not named on the page. */
data class RecordingDevice(val deviceId: String?, val name: String, val isHidden: Boolean) {
    fun displayName(): String = name.ifBlank { "another device" }
}

/** A speaker the diarization found: the name given to them, or the server's label. */
data class DiarizedSpeaker(val name: String?, val label: String?)

data class Diarization(val speakers: List<DiarizedSpeaker>)

/** What a Rewind shows before its note is ready: its lines as blocks, and the sources they cite. */
data class RewindOutline(val blocks: List<NoteBlock>, val sources: List<EchoNoteSource>)

/**
 * A Rewind (listening session) as the echo-note page shows it: title, times, the note it has
 * ([noteId]), who recorded it, its outline and its speakers; [echoSession] is the server's session it
 * was read from (its speaker labels and questions).
 */
data class Rewind(
    val id: String,
    val title: String?,
    val startedAt: String,
    val endedAt: String?,
    val noteId: String?,
    val device: RecordingDevice?,
    val outline: RewindOutline?,
    val diarization: Diarization?,
    val echoSession: EchoSession? = null,
) {
    companion object {
        /**
         * The outline is the live chapters while there are some, else the transcript, one node a
         * line (labelled with its speaker); a session with neither has none. Speakers are the
         * transcript's distinct speakers in order of first appearance.
         */
        fun of(session: EchoSession): Rewind {
            val lines = session.transcription ?: session.live?.transcription.orEmpty()
            val chapters = session.live?.chapters.orEmpty()
            val blocks: List<NoteBlock> = if (chapters.isNotEmpty()) {
                chapters.map { c -> NoteNode(c.heading, null, emptyList(), null, c.toItems().map { NoteNode.of(it) }) }
            } else {
                lines.map { NoteNode(it.text, it.speakerName ?: it.speaker, listOf(it.id)) }
            }
            val speakers = lines.filter { it.speaker != null || it.speakerName != null }
                .distinctBy { it.speaker ?: it.speakerName }
                .map { DiarizedSpeaker(it.speakerName, it.speaker) }
            return Rewind(
                id = session.id,
                title = session.title,
                startedAt = session.startedAt,
                endedAt = session.endedAt,
                noteId = session.noteId,
                device = session.author?.let { RecordingDevice(it.userId, it.name, it.self) },
                outline = if (blocks.isEmpty()) null else RewindOutline(blocks, lines),
                diarization = if (speakers.isEmpty()) null else Diarization(speakers),
                echoSession = session,
            )
        }
    }
}

/** A Rewind's note as the page reads it: its document and the sources its items cite. */
data class RewindNote(val id: String, val sessionId: String?, val title: String, val document: NoteDocument?, val sources: List<EchoNoteSource>) {
    companion object {
        fun of(note: EchoNote): RewindNote =
            RewindNote(note.id, note.sessionId, note.title, note.document?.let { NoteDocument.of(note.title, it) }, note.sources)
    }
}
