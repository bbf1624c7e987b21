/*
 * STAND-IN REALTIME SOCKET. Not the real backend's live voice service (calls with the agent, Gadget
 * Live), which cannot be had here: a small WebSocket server on 127.0.0.1 for this machine's tests.
 * It speaks the protocol that app.ui2.ViewerSession / RealtimeSocketListener / AudioListener use and
 * that app.model2.GadgetLiveState reads, and runs no agent: it measures the audio it is sent and
 * answers with plainly marked text about it, and sends that audio back to be played.
 *
 * A session opens with a ticket issued by [issue] (StubServer's POST calls and POST
 * gadgets/pairings/{id}/live) as the `ticket` query parameter; an unknown ticket is closed with
 * 1008. Client text frames: {"type":"audio","data":b64 16 kHz PCM16}, {"type":"text","text"},
 * {"type":"interrupt"}, {"type":"exit"}. The server sends a "snapshot" on open; for each full second
 * of audio "heard", "phase" thinking, "said", "audio" (that second, at 24 kHz) and "turn"; a typed
 * text is answered the same way; "exit" and the end of [maxMs] send {"type":"live","on":false}
 * and close with 1000.
 */
package stubs.server

import java.io.DataInputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import kotlin.math.sqrt
import org.json.JSONObject

class StubRealtime(private val maxMs: Long = 15 * 60_000L) {
    private var server: ServerSocket? = null
    private val tickets = ConcurrentHashMap<String, String>()

    /** Audio bytes received, by the name of the session's ticket. */
    val audioBytes = ConcurrentHashMap<String, Long>()

    /** Text frames received, in order. */
    val messages = java.util.Collections.synchronizedList(ArrayList<String>())

    /** The socket's address, starting the server on first use. */
    @Synchronized
    fun url(): String {
        val socket = server ?: start()
        return "ws://127.0.0.1:${socket.localPort}/realtime"
    }

    /** A one-time ticket for a session with the agent or gadget [name]. */
    fun issue(name: String): String = UUID.randomUUID().toString().also { tickets[it] = name }

    private fun start(): ServerSocket {
        val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        server = socket
        thread(isDaemon = true, name = "stub-realtime") {
            while (!socket.isClosed) {
                val client = runCatching { socket.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { runCatching { serve(client) }; runCatching { client.close() } }
            }
        }
        return socket
    }

    fun stop() {
        runCatching { server?.close() }
    }

    private fun serve(client: Socket) {
        val input = DataInputStream(client.getInputStream())
        val out = client.getOutputStream()
        val requestLine = readLine(input)
        val headers = generateSequence { readLine(input) }.takeWhile { it.isNotEmpty() }.toList()
        val key = headers.firstOrNull { it.lowercase().startsWith("sec-websocket-key:") }?.substringAfter(':')?.trim() ?: return
        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray())
        )
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
            "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
        out.flush()
        val ticket = requestLine.substringAfter("ticket=", "").substringBefore(' ').substringBefore('&')
            .let { URLDecoder.decode(it, "UTF-8") }
        val name = tickets.remove(ticket)
        if (name == null) {
            send(out, 0x8, byteArrayOf(0x03, 0xF0.toByte())) // 1008: policy violation
            return
        }
        val started = System.currentTimeMillis()
        sendText(out, JSONObject().put("type", "snapshot").put("phase", "listening").put("name", name)
            .put("max_ms", maxMs).put("live", JSONObject().put("by", "you").put("started_at", started.toString())))
        val session = Session(out, name)
        thread(isDaemon = true) {
            Thread.sleep(maxMs)
            session.end("max_duration")
        }
        while (!session.ended) {
            val b0 = input.readUnsignedByte()
            val b1 = input.readUnsignedByte()
            var length = (b1 and 0x7f).toLong()
            if (length == 126L) length = input.readUnsignedShort().toLong()
            else if (length == 127L) length = input.readLong()
            val mask = if (b1 and 0x80 != 0) ByteArray(4).also { input.readFully(it) } else null
            val payload = ByteArray(length.toInt()).also { input.readFully(it) }
            if (mask != null) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
            when (b0 and 0x0f) {
                0x8 -> { session.close(); return }
                0x9 -> send(out, 0xA, payload)
                0x1 -> {
                    val text = String(payload)
                    val json = JSONObject(text)
                    val type = json.optString("type")
                    if (type != "audio") messages.add(text)
                    when (type) {
                        "audio" -> session.audio(Base64.getDecoder().decode(json.optString("data")))
                        "text" -> session.typed(json.optString("text"))
                        "interrupt" -> sendText(out, JSONObject().put("type", "interrupted"))
                        "exit" -> session.end("app")
                    }
                }
            }
        }
    }

    private inner class Session(val out: OutputStream, val name: String) {
        @Volatile var ended = false
        private var pending = java.io.ByteArrayOutputStream()
        private var seconds = 0

        fun audio(bytes: ByteArray) {
            audioBytes.merge(name, bytes.size.toLong(), Long::plus)
            pending.write(bytes)
            while (pending.size() >= 32_000) {
                val all = pending.toByteArray()
                val second = all.copyOf(32_000)
                pending = java.io.ByteArrayOutputStream().apply { write(all, 32_000, all.size - 32_000) }
                seconds++
                answer(
                    heard = "[Stand-in] heard second $seconds of audio (level %.2f)".format(level(second)),
                    said = "[Stand-in] $name received $seconds s of audio so far.",
                    audio = upsample(second),
                )
            }
        }

        fun typed(text: String) {
            sendText(out, JSONObject().put("type", "typed").put("text", text))
            answer(null, "[Stand-in] $name read: $text", null)
        }

        private fun answer(heard: String?, said: String, audio: ByteArray?) {
            if (ended) return
            if (heard != null) sendText(out, JSONObject().put("type", "heard").put("text", heard))
            sendText(out, JSONObject().put("type", "phase").put("phase", "thinking"))
            sendText(out, JSONObject().put("type", "said").put("text", said))
            if (audio != null) {
                sendText(out, JSONObject().put("type", "audio").put("data", Base64.getEncoder().encodeToString(audio)))
            }
            sendText(out, JSONObject().put("type", "turn"))
        }

        @Synchronized
        fun end(reason: String) {
            if (ended) return
            ended = true
            runCatching {
                sendText(out, JSONObject().put("type", "live").put("on", false).put("reason", reason))
                send(out, 0x8, byteArrayOf(0x03, 0xE8.toByte()))
            }
        }

        fun close() {
            ended = true
            runCatching { send(out, 0x8, byteArrayOf(0x03, 0xE8.toByte())) }
        }
    }

    /** Root-mean-square level of 16-bit little-endian samples, 0..1. */
    private fun level(pcm: ByteArray): Double {
        var sum = 0.0
        for (i in 0 until pcm.size - 1 step 2) {
            val s = (pcm[i].toInt() and 0xff) or (pcm[i + 1].toInt() shl 8)
            sum += s.toDouble() * s
        }
        return sqrt(sum / (pcm.size / 2)) / 32768.0
    }

    /** 16 kHz PCM16 to the 24 kHz the app plays: each pair of samples becomes three. */
    private fun upsample(pcm: ByteArray): ByteArray {
        val samples = ShortArray(pcm.size / 2) { ((pcm[2 * it].toInt() and 0xff) or (pcm[2 * it + 1].toInt() shl 8)).toShort() }
        val out = ShortArray(samples.size * 3 / 2)
        for (i in out.indices) {
            val pos = i * 2 / 3.0
            val a = samples[minOf(pos.toInt(), samples.size - 1)]
            val b = samples[minOf(pos.toInt() + 1, samples.size - 1)]
            out[i] = (a + (b - a) * (pos - pos.toInt())).toInt().toShort()
        }
        return ByteArray(out.size * 2).also { for (i in out.indices) { it[2 * i] = out[i].toByte(); it[2 * i + 1] = (out[i].toInt() shr 8).toByte() } }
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

    private fun readLine(input: DataInputStream): String {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0 || c == '\n'.code) return line.toString().trimEnd('\r')
            line.append(c.toChar())
        }
    }
}
