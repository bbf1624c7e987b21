package viewmodel

import app.core.MainViewModel
import app.model2.ApiClient2
import app.model2.EchoNoteResponse
import app.ui2.EchoSessionReply
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import model.NoteNode
import model.NoteTable
import model.Rewind
import model.RewindNote

/**
 * The echo-note page's actions (J30) over the app state of [main]: loading a Rewind and its note,
 * renaming and deleting it, closing it, and the note as plain text for sharing. Requests run under
 * the "echoNote" key.
 */
class EchoViewModel(val main: MainViewModel) {

    /** The Rewind the page last asked to load; results for any other one are dropped. */
    @Volatile
    private var wanted: String? = null

    /**
     * Loads `listening/sessions/{id}` into [app.core.AppState.session], then the session's note
     * (`listening/notes/{noteId}`) into [app.core.AppState.note]. A failure's message is kept under
     * "echoNote"; a result that arrives after the page moved to another session is dropped.
     */
    fun loadRewind(sessionId: String?) {
        val id = sessionId ?: return
        val api = main.api ?: return
        wanted = id
        main.state.update { it.copy(loading = it.loading + KEY, errors = it.errors - KEY) }
        main.backgroundScope.launch {
            try {
                val rewind = Rewind.of(api.get<EchoSessionReply>(listOf("listening", "sessions", id)).session)
                val note = rewind.noteId?.let { RewindNote.of(api.get<EchoNoteResponse>(listOf("listening", "notes", it)).note) }
                main.state.update {
                    if (wanted != id) it else it.copy(session = rewind, note = note)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                main.state.update { it.copy(errors = it.errors + (KEY to (e.message ?: "Couldn't load this Rewind."))) }
            } finally {
                main.state.update { it.copy(loading = it.loading - KEY) }
            }
        }
    }

    /**
     * Renames Rewind [sessionId] to [title], trimmed (`PATCH listening/sessions/{id}` with its title),
     * then loads it again; a failure's message is kept under "echoNote".
     */
    fun renameRewind(sessionId: String, title: String) = change {
        it.patch<EchoSessionReply>(listOf("listening", "sessions", sessionId), buildJsonObject { put("title", title.trim()) })
        loadRewind(sessionId)
    }

    /**
     * Deletes Rewind [sessionId] with its transcript, note and audio (`DELETE listening/sessions/{id}`),
     * drops it from the state and runs [onDone] on the main thread; a failure is kept under "echoNote".
     */
    fun deleteRewind(sessionId: String, onDone: () -> Unit) = change {
        it.delete(listOf("listening", "sessions", sessionId))
        closeRewind(sessionId)
        main.scope.launch { onDone() }
    }

    /** Runs [work] with the account's client while the page's requests are marked busy under "echoNote". */
    private fun change(work: suspend (ApiClient2) -> Unit) {
        val api = main.api ?: return
        main.state.update { it.copy(busy = it.busy + KEY, errors = it.errors - KEY) }
        main.backgroundScope.launch {
            try {
                work(api)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                main.state.update { it.copy(errors = it.errors + (KEY to (e.message ?: "Couldn't change this Rewind."))) }
            } finally {
                main.state.update { it.copy(busy = it.busy - KEY) }
            }
        }
    }

    /** Drops [sessionId]'s Rewind and note from the state (the page left it). */
    fun closeRewind(sessionId: String?) {
        if (wanted == sessionId) wanted = null
        main.state.update { if (it.session?.id == sessionId) it.copy(session = null, note = null) else it }
    }

    /** The note as text: its title, then each block (items as nested dashes, tables row by row). */
    fun noteText(note: RewindNote): String {
        val out = StringBuilder(note.document?.title ?: note.title)
        fun node(n: NoteNode, depth: Int) {
            out.append('\n').append("  ".repeat(depth)).append("- ")
            n.label?.takeIf { it.isNotBlank() }?.let { out.append(it).append(": ") }
            out.append(n.text)
            n.children.forEach { node(it, depth + 1) }
        }
        note.document?.blocks?.forEach { block ->
            when (block) {
                is NoteNode -> node(block, 0)
                is NoteTable -> {
                    out.append('\n')
                    block.title?.let { out.append('\n').append(it) }
                    out.append('\n').append(block.headers.joinToString(" | "))
                    block.rows.forEach { row -> out.append('\n').append(row.joinToString(" | ") { it.text }) }
                }
            }
        }
        return out.toString()
    }

    companion object {
        const val KEY = "echoNote"
    }
}
