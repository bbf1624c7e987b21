/*
 * Saves an edited speaker and name for an echo session through the API client, then puts the
 * returned session and its note into the view model's state. After each network call the account
 * is checked, and state changes only while the draft's session is still the active one. If a
 * failure comes after the update was accepted, it becomes an error entry rather than an exception.
 * A 409 before acceptance reloads the session and then rethrows.
 */
package app.core

import app.model2.ApiClient2
import app.model2.ApiException2
import app.model2.EchoSession
import app.model2.EchoSpeakerLabels
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import model.Rewind
import model.RewindNote

suspend fun save(
    authorities: AccountGuard,
    repository: ApiClient2,
    draft: EchoSession,
    title: String,
    content: String?,
    saveAttempt: EchoSpeakerLabels,
    keep: Boolean,
    secondArg: MainViewModel,
    onConflictResolved: () -> Unit
) {
    val trimmedTitle = title
    val notesState = secondArg.state
    val sessionId = draft.id
    // A null content stays null; otherwise surrounding whitespace is removed, so "  x " is sent as
    // "x".
    val normalizedContent = content?.trim()
    // Set once the server accepted the update; later failures no longer fail the save
    var saved = false

    try {
        val currentSession = repository.updateEchoSession(
            sessionId = sessionId,
            speaker = trimmedTitle,
            name = normalizedContent,
            baseRevision = saveAttempt.revision,
            basePassRevision = saveAttempt.passRevision,
            rejected = keep
        )
        // This is set before any later step can throw, so the catch block can tell a rejected
        // update from a failed refresh.
        saved = true
        authorities.checkAccount()
        if (secondArg.activeSessionId != draft.id) {
            return
        }
        // The note is cleared together with the new session and filled in only after it has been
        // fetched below.
        notesState.update { current ->
            current.copy(session = Rewind.of(currentSession), note = null)
        }
        // A session with no noteId skips the fetch, leaving the note null.
        val updatedNote = currentSession.noteId?.let {
            repository.fetchEchoNote(noteId = it)
        }
        authorities.checkAccount()
        if (secondArg.activeSessionId == draft.id) {
            notesState.update { current ->
                current.copy(note = updatedNote?.let(RewindNote::of))
            }
            onConflictResolved()
        }
    } catch (e: Exception) {
        // Cancellation is rethrown first so it is never turned into a save error.
        if (e is CancellationException) throw e
        authorities.checkAccount()
        // The update already succeeded, so the function returns normally and records an "echoNote"
        // error instead of throwing.
        if (saved) {
            onConflictResolved()
            notesState.update { current ->
                current.copy(
                    errors = current.errors + ("echoNote" to "Name saved. Refresh the Rewind to load the updated note.")
                )
            }
            return
        }
        // On a 409, the latest session is loaded into state, and the original exception is still
        // thrown afterwards. If this fetch fails, its own exception propagates instead.
        if (e is ApiException2 && e.statusCode == 409) {
            val latestSession = repository.fetchEchoSession(sessionId = draft.id)
            authorities.checkAccount()
            if (secondArg.activeSessionId == draft.id) {
                notesState.update { current ->
                    current.copy(session = Rewind.of(latestSession))
                }
            }
        }
        throw e
    }
}
