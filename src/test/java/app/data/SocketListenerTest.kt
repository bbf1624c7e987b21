/*
 * Drives a SocketListener by hand. FakeSocket records the close codes it is sent, and Calls counts
 * the RecordingListener callbacks. The single test feeds an error message, the peer's closing
 * handshake, the close and then a failure, in that order. It checks that the peer's close is
 * answered once with code 1000, that stop is reported once, and that the error text is passed
 * through unchanged.
 */
package app.data

import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Request
import okhttp3.WebSocket
import okio.ByteString
import org.junit.Assert.assertEquals
import org.junit.Test

class SocketListenerTest {
    /**
     * Counts each callback so the test can assert how many times each one fired.
     */
    private class Calls : RecordingListener {
        var starts = 0
        var stops = 0
        val errors = mutableListOf<String>()
        override fun onStart() { starts++ }
        override fun onStop() { stops++ }
        override fun onError(message: String) { errors += message }
    }

    private class FakeSocket : WebSocket {
        val closes = mutableListOf<Int>()
        /**
         * The request URL uses the reserved .invalid domain and is never fetched.
         */
        override fun request(): Request = Request.Builder().url("https://example.invalid/").build()
        override fun queueSize(): Long = 0
        override fun send(text: String): Boolean = true
        override fun send(bytes: ByteString): Boolean = true
        override fun close(code: Int, reason: String?): Boolean { closes += code; return true }
        override fun cancel() {}
    }

    @Test
    fun thePeersCloseIsAnsweredAndStopIsReportedOnce() {
        val calls = Calls()
        val listener = SocketListener(calls, AtomicBoolean(false))
        val socket = FakeSocket()
        listener.onMessage(socket, "{\"t\":\"error\"}")
        listener.onClosing(socket, 1001, "going away")
        listener.onClosed(socket, 1001, "going away")
        // A failure after the close must not report a second stop.
        listener.onFailure(socket, IllegalStateException(), null)
        assertEquals(listOf(1000), socket.closes)
        assertEquals(1, calls.stops)
        assertEquals(listOf("{\"t\":\"error\"}"), calls.errors)
    }
}
