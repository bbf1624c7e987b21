/*
 * STAND-IN TRANSCRIPTION SOCKET. Not the real backend's speech service, which cannot be had here: a
 * small WebSocket server on 127.0.0.1 for this machine's tests. It speaks the protocol that
 * app.data.RecordingSession and RecognitionSession use, keeps the audio it is sent, and "transcribes"
 * nothing: every second of audio becomes the plainly marked text "[Stand-in] second N".
 *
 * Client text frames: {"type":"auth","token"} and {"type":"segment",startMs,seg,...} (both answered
 * with {"type":"ready","maxMs"}), {"type":"finish","endMs"} (answered with the last commit and
 * {"type":"done","nextSeg"}); binary frames are 16 kHz mono PCM16 (32,000 bytes a second). For each
 * full second it sends {"type":"interim"} then {"type":"commit",seg,text,startMs,endMs}.
 */
package stubs.server

import java.io.DataInputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * start binds an ephemeral port on the loopback address and returns it. An accept loop then gives
 * each client its own daemon thread running serve, which answers the WebSocket handshake and reads
 * frames until a close frame or a read failure ends the connection. Within a connection, session,
 * seg, startMs and pending describe the current segment: a segment message resets them, binary
 * frames grow pending, and each full 32,000 bytes emits one commit. audioBytes and messages are
 * shared by every connection, and send writes each frame while holding the output stream's lock.
 */
class StubTranscriber(private val maxMs: Long = 20 * 60_000L) {
    private var server: ServerSocket? = null

    /** Audio bytes received, by the "session" of the segment message. */
    val audioBytes = ConcurrentHashMap<String, Long>()

    /** Text frames received, in order. */
    val messages = java.util.Collections.synchronizedList(ArrayList<String>())

    fun start(): Int {
        val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        server = socket
        thread(isDaemon = true, name = "stub-transcriber") {
            while (!socket.isClosed) {
                val client = runCatching { socket.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { runCatching { serve(client) }; runCatching { client.close() } }
            }
        }
        return socket.localPort
    }

    fun stop() {
        runCatching { server?.close() }
    }

    private fun serve(client: Socket) {
        val input = DataInputStream(client.getInputStream())
        val out = client.getOutputStream()
        val headers = generateSequence { readLine(input) }.takeWhile { it.isNotEmpty() }.toList()
        val key = headers.firstOrNull { it.lowercase().startsWith("sec-websocket-key:") }?.substringAfter(':')?.trim() ?: return
        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray())
        )
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
            "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
        out.flush()
        var session = ""
        var seg = 0
        var startMs = 0L
        var pending = 0L
        while (true) {
            val b0 = input.readUnsignedByte()
            val b1 = input.readUnsignedByte()
            var length = (b1 and 0x7f).toLong()
            if (length == 126L) length = input.readUnsignedShort().toLong()
            else if (length == 127L) length = input.readLong()
            val mask = if (b1 and 0x80 != 0) ByteArray(4).also { input.readFully(it) } else null
            val payload = ByteArray(length.toInt()).also { input.readFully(it) }
            if (mask != null) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
            when (b0 and 0x0f) {
                0x8 -> { send(out, 0x8, byteArrayOf(0x03, 0xE8.toByte())); return }
                0x9 -> send(out, 0xA, payload)
                0x2 -> {
                    audioBytes.merge(session, payload.size.toLong(), Long::plus)
                    pending += payload.size
                    while (pending >= 32_000) {
                        pending -= 32_000
                        commit(out, seg, startMs, startMs + 1000, true)
                        seg++
                        startMs += 1000
                    }
                }
                0x1 -> {
                    val text = String(payload)
                    messages.add(text)
                    val json = JSONObject(text)
                    when (json.optString("type")) {
                        "auth" -> sendText(out, JSONObject().put("type", "ready").put("maxMs", maxMs))
                        "segment" -> {
                            session = json.optString("session")
                            seg = json.optInt("seg")
                            startMs = json.optLong("startMs")
                            pending = 0
                            sendText(out, JSONObject().put("type", "ready").put("maxMs", maxMs))
                        }
                        "finish" -> {
                            if (pending > 0) {
                                commit(out, seg, startMs, startMs + pending / 32, false)
                                seg++
                                pending = 0
                            }
                            sendText(out, JSONObject().put("type", "done").put("nextSeg", seg))
                        }
                    }
                }
            }
        }
    }

    private fun commit(out: OutputStream, seg: Int, startMs: Long, endMs: Long, interimFirst: Boolean) {
        val text = textFor(seg + 1)
        if (interimFirst) sendText(out, JSONObject().put("type", "interim").put("seg", seg).put("text", text))
        sendText(out, JSONObject().put("type", "commit").put("seg", seg).put("text", text).put("startMs", startMs).put("endMs", endMs))
    }

    private fun sendText(out: OutputStream, json: JSONObject) = send(out, 0x1, json.toString().toByteArray())

    private fun send(out: OutputStream, opcode: Int, payload: ByteArray) = synchronized(out) {
        out.write(0x80 or opcode)
        when {
            payload.size < 126 -> out.write(payload.size)
            payload.size < 65536 -> { out.write(126); out.write(payload.size shr 8); out.write(payload.size and 0xff) }
            else -> { out.write(127); for (i in 7 downTo 0) out.write(((payload.size.toLong() shr (8 * i)) and 0xff).toInt()) }
        }
        out.write(payload)
        out.flush()
    }

    companion object {
        /** The text this stand-in "transcribes" for the [second]th second of audio (from 1). */
        fun textFor(second: Int) = "[Stand-in] second $second"
    }

    private fun readLine(input: DataInputStream): String {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0 || c == '\n'.code) return line.toString().trimEnd('\r')
            line.append(c.toChar())
        }
    }
}
