package eventstream

/** One server-sent event: its name ("message" when the stream names none), its data lines joined by "\n", its id. */
data class ServerEvent(val event: String, val data: String, val id: String?)

/**
 * Parser for a text/event-stream body fed in byte chunks. Lines end with LF, CR LF or CR; a blank
 * line ends an event; lines starting with ':' are comments (keep-alives). Each line is decoded as
 * UTF-8 only once it is complete, so a chunk boundary inside a character does no harm.
 */
class EventAccumulator {
    /** Bytes of the line not yet ended. */
    var pending = java.io.ByteArrayOutputStream()
        private set
    private var event: String? = null
    private var id: String? = null
    private val data = StringBuilder()
    private var hasData = false
    private var lastWasCr = false

    /** True when the stream stopped inside an event (a partial line or fields without the blank line). */
    val isPartial: Boolean get() = pending.size() != 0 || hasData || event != null

    /** The events completed by bytes[0 until count], in order. */
    fun feed(bytes: ByteArray, count: Int): List<ServerEvent> {
        val events = ArrayList<ServerEvent>()
        for (i in 0 until count) {
            val b = bytes[i]
            if (b == '\n'.code.toByte()) {
                // LF right after CR is the second half of one CR LF line end.
                if (!lastWasCr) endLine(events)
                lastWasCr = false
            } else if (b == '\r'.code.toByte()) {
                endLine(events)
                lastWasCr = true
            } else {
                pending.write(b.toInt())
                lastWasCr = false
            }
        }
        return events
    }

    private fun endLine(events: MutableList<ServerEvent>) {
        val line = String(pending.toByteArray(), Charsets.UTF_8)
        pending = java.io.ByteArrayOutputStream()
        if (line.isEmpty()) {
            // An event with no data line is dropped, as the SSE rules say.
            if (hasData) events.add(ServerEvent(event ?: "message", data.toString(), id))
            event = null
            data.setLength(0)
            hasData = false
            return
        }
        if (line.startsWith(":")) return
        val colon = line.indexOf(':')
        val field = if (colon < 0) line else line.substring(0, colon)
        // One space after the colon is part of the syntax, not of the value.
        val value = if (colon < 0) "" else line.substring(colon + 1).removePrefix(" ")
        when (field) {
            "event" -> event = value
            "data" -> {
                if (hasData) data.append('\n')
                data.append(value)
                hasData = true
            }
            "id" -> id = value
        }
    }
}
