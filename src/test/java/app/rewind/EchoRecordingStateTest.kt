/*
 * Unit tests for how EchoRecordingState's status drives isTerminal, isRecording and isPaused: a
 * default state counts as terminal, paused is neither recording nor terminal, and copying with a
 * new message leaves the status as it was.
 */
package app.rewind

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EchoRecordingStateTest {

    @Test
    fun newStateIsTerminalSoAStopHasNothingToStop() {
        val state = EchoRecordingState()
        assertTrue(state.isTerminal)
        assertFalse(state.isRecording())
    }

    @Test
    fun pausedIsNeitherRecordingNorTerminal() {
        val state = EchoRecordingState(status = "paused")
        assertTrue(state.isPaused())
        assertFalse(state.isRecording())
        assertFalse(state.isTerminal)
    }

    @Test
    fun aMessageChangeKeepsTheStatus() {
        val state = EchoRecordingState(status = "recording", sessionId = "s1")
            .copy(message = "Finish voice input before starting Rewind.")
        assertTrue(state.isRecording())
        assertFalse(state.isTerminal)
    }
}
