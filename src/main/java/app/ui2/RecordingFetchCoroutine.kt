/*
 * Runs one RecordingOperation for the given recording and mode through the repository's perform.
 */
package app.ui2

import app.data.RecordingOperation
import app.data.RecordingRepository

suspend fun RecordingFetchCoroutine(repository: RecordingRepository, recordingId: String, mode: Int) {
    repository.perform(RecordingOperation(repository, recordingId, null, mode))
}
