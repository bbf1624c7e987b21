/*
 * Holds the client's view of a live gadget session and folds each incoming JSON update into a new
 * immutable copy of it. applyUpdate dispatches on the update's "type". A snapshot replaces most
 * fields at once, while other updates each adjust one concern: phase, in-progress heard or said
 * text, stream readings, tool rows, latency, mic ownership, or the end of the session. Heard and
 * said text build up in their own fields until a turn, a change of speaker or an interruption
 * moves them into the transcript. Appends keep only the newest 100 transcript entries, and new
 * tool rows are kept to the newest 40.
 */
package app.model2

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import task.dispatch.Reducer

// Live state of a gadget session.
// applyUpdate is a pure reducer over incoming updates (snapshot/phase/stream/event/...).
data class GadgetLiveState(
    val phase: GadgetPhase,
    val name: String,
    val by: String?,
    val startedAt: Double?,
    val maxMs: Int,
    val readings: Map<String, JsonElement>, // named live streams, { name: value }
    val transcript: List<GadgetLiveEntry>,
    val tools: List<GadgetLiveTool>,
    val heard: String,                      // visitor mid-turn live transcript
    val said: String,                       // live mid-turn reply words
    val mic: OwnershipState,
    val latencyMs: Int?,
    val endedReason: String?,
) {
    /**
     * Blank or whitespace-only text leaves the transcript untouched. Otherwise the trimmed text is
     * appended and only the newest 100 entries are kept, so with 100 entries already present the
     * oldest is dropped.
     */
    private fun appendTranscript(at: Double, who: String, text: String): List<GadgetLiveEntry> {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) return transcript
        return (transcript + GadgetLiveEntry(at, who, trimmed)).takeLast(100)
    }

    // Running tools in a lane, oldest first.
    fun runningToolsInLane(lane: String): List<GadgetLiveTool> =
        tools.filter { it.lane == lane && it.state == "running" }

    companion object {
        fun applyUpdate(s: GadgetLiveState, u: JsonObject): GadgetLiveState {
            // This one timestamp is read once and stamps every transcript entry that this update
            // creates.
            val now = System.currentTimeMillis().toDouble()
            // A missing or unrecognised type returns s unchanged.
            return when (Reducer.str(u, "type")) {
                "snapshot" -> {
                    val live = (u["live"] as? JsonObject)
                    // A phase of "starting", or a value matching no GadgetPhase, falls back to
                    // CONNECTING.
                    val phase = Reducer.str(u, "phase")
                        ?.let { p -> GadgetPhase.entries.firstOrNull { it.value == p && p != "starting" } }
                        ?: GadgetPhase.CONNECTING
                    // Fields the snapshot does not carry (heard, said, latencyMs and endedReason)
                    // keep their previous values. by, startedAt, readings, transcript and tools
                    // are replaced and become null or empty when absent. mic is MINE only when
                    // "mic" is true, and FREE otherwise.
                    s.copy(
                        phase = phase,
                        name = Reducer.str(u, "name") ?: s.name,
                        by = live?.let { Reducer.str(it, "by") },
                        startedAt = live?.let { (it["started_at"] as? JsonPrimitive)?.content?.toDoubleOrNull() },
                        maxMs = Reducer.int(u, "max_ms") ?: s.maxMs,
                        readings = (u["readings"] as? JsonObject)?.toMap() ?: emptyMap(),
                        transcript = (u["transcript"] as? JsonArray)?.mapNotNull {
                            // An entry that fails to decode is dropped on its own instead of
                            // failing the whole snapshot.
                            runCatching { JsonHolder2.json.decodeFromJsonElement(GadgetLiveEntry.serializer(), it) }.getOrNull()
                        } ?: emptyList(),
                        tools = (u["tools"] as? JsonArray)?.mapNotNull {
                            // Tool rows that fail to decode are skipped in the same way.
                            runCatching { JsonHolder2.json.decodeFromJsonElement(GadgetLiveTool.serializer(), it) }.getOrNull()
                        } ?: emptyList(),
                        mic = if (Reducer.bool(u, "mic") == true) OwnershipState.MINE else OwnershipState.FREE,
                    )
                }
                "phase" -> {
                    // Once the gadget has ended, never flip back to listening.
                    if (s.phase == GadgetPhase.ENDED) s
                    else GadgetPhase.entries.firstOrNull { it.value == Reducer.str(u, "phase") }
                        ?.let { s.copy(phase = it) } ?: s
                }
                // A new turn: move the pending heard/said text into the transcript and clear it.
                "turn" -> {
                    // Heard text is flushed before the reply, so the transcript keeps the speaking
                    // order. Blank text of either kind adds nothing.
                    var t = s.appendTranscript(now, "you", s.heard)
                    if (s.said.isNotBlank()) t = (t + GadgetLiveEntry(now, "live", s.said.trim())).takeLast(100)
                    s.copy(
                        transcript = t,
                        phase = if (s.phase == GadgetPhase.ENDED) s.phase else GadgetPhase.LISTENING,
                        heard = "", said = "",
                    )
                }
                "heard" -> s.copy(
                    transcript = s.appendTranscript(now, "live", s.said),
                    heard = s.heard + (Reducer.str(u, "text") ?: ""),
                    said = "",
                )
                "said" -> s.copy(
                    transcript = s.appendTranscript(now, "you", s.heard),
                    heard = "",
                    said = s.said + (Reducer.str(u, "text") ?: ""),
                )
                "interrupted" -> s.copy(
                    said = "",
                    phase = if (s.phase == GadgetPhase.ENDED) s.phase else GadgetPhase.LISTENING,
                    transcript = if (s.said.isBlank()) s.transcript
                    else s.appendTranscript(now, "live", s.said.trim() + " …"),
                )
                "typed" -> s.copy(transcript = s.appendTranscript(now, "you", Reducer.str(u, "text") ?: ""))
                "event" -> {
                    // A non-empty data object is turned into text by the shared describer. The
                    // name and that text are joined with a space. An event with neither adds no
                    // entry, because appendTranscript ignores empty text.
                    val data = (u["data"] as? JsonObject)?.takeIf { it.isNotEmpty() }?.let { GadgetLiveState.describer.describe(it) }
                    val name = Reducer.str(u, "name")
                    s.copy(transcript = s.appendTranscript(now, "gadget", listOfNotNull(name?.takeIf { it.isNotEmpty() }, data).joinToString(" ")))
                }
                "stream" -> {
                    // A reading with the same name is overwritten. An update missing either the
                    // name or the value is ignored.
                    val n = Reducer.str(u, "name"); val v = u["value"]
                    if (n != null && v != null) s.copy(readings = s.readings + (n to v)) else s
                }
                "tool" -> {
                    // If the update lacks an id, a lane or a state, the whole state is returned
                    // unchanged.
                    val id = Reducer.str(u, "id") ?: return s
                    val lane = Reducer.str(u, "lane") ?: return s
                    val state = Reducer.str(u, "state") ?: return s
                    // A known id keeps its position and its original lane, even if the update
                    // names another lane. A new id is appended at the end and the list is cut to
                    // its newest 40 rows, so runningToolsInLane stays oldest first.
                    val idx = s.tools.indexOfFirst { it.id == id }
                    val next = if (idx >= 0) {
                        // Merge into the existing row: fields missing from the update keep their previous values.
                        s.tools.mapIndexed { i, t ->
                            if (i == idx) t.copy(
                                name = Reducer.str(u, "name") ?: t.name,
                                args = (u["args"] as? JsonObject) ?: t.args,
                                state = state,
                                text = Reducer.str(u, "text") ?: t.text,
                                ms = Reducer.int(u, "ms") ?: t.ms,
                            ) else t
                        }
                    } else {
                        (s.tools + GadgetLiveTool(
                            id = id, lane = lane,
                            name = Reducer.str(u, "name") ?: "",
                            args = u["args"] as? JsonObject,
                            state = state, text = Reducer.str(u, "text"),
                            ms = Reducer.int(u, "ms"),
                        )).takeLast(40)
                    }
                    var t = s.transcript
                    // Only a finished agent-lane tool that carries text writes to the transcript,
                    // as an "agent" entry. Every other tool update leaves the transcript as it is.
                    if (lane == "agent" && state == "done") {
                        Reducer.str(u, "text")?.let { t = s.appendTranscript(now, "agent", it) }
                    }
                    s.copy(tools = next, transcript = t)
                }
                "latency" -> s.copy(latencyMs = Reducer.int(u, "ms") ?: s.latencyMs)
                "mic" -> s.copy(mic = if (Reducer.bool(u, "yours") == true) OwnershipState.MINE
                else if (Reducer.bool(u, "free") == true) OwnershipState.FREE else OwnershipState.TAKEN)
                "live" -> {
                    // Only an explicit "on": false ends the session, recording "reason" or else
                    // "ended". True or a missing flag leaves the state alone. After this, phase,
                    // turn and interrupted updates keep the phase at ENDED, although a later
                    // snapshot can still replace it.
                    if (Reducer.bool(u, "on") == false) s.copy(phase = GadgetPhase.ENDED, endedReason = Reducer.str(u, "reason") ?: "ended")
                    else s
                }
                else -> s
            }
        }

        /**
         * A single describer instance is shared by every event update.
         */
        private val describer = JsonDescriber()
    }

    /** The name the call screen shows: the live agent's or gadget's [name]. */
    val agentName: String get() = name

    /** The call screen's big line between turns: the reply words said so far in this turn. */
    val headline: String get() = said

    /** The call screen's big line while the user speaks: what was heard so far in this turn. */
    val detail: String get() = heard
}
