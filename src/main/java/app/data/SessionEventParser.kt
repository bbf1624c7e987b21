package app.data

import org.json.JSONObject

/**
 * Journal lines of a voice session: each [SessionEvent] is one JSON object, its kind under "t"
 * (see [SessionEvent.toJson]).
 */
object SessionEventParser {

    fun toJson(event: SessionEvent): JSONObject = event.toJson()

    /**
     * The event written as [json]. An unknown "t" or a missing field throws, so the reader can
     * drop a damaged line; a missing or null "surface" of a start reads as null.
     */
    fun parse(json: JSONObject): SessionEvent =
        when (val type = json.getString("t")) {
            "start" -> {
                val languages = json.getJSONArray("languages")
                Start(
                    session = json.getString("session"),
                    target = json.getString("target"),
                    surface = if (json.isNull("surface")) null else json.getString("surface"),
                    languages = List(languages.length()) { languages.getString(it) },
                    at = json.getLong("at"),
                )
            }
            "commit" -> CommitEntry(
                seg = json.getInt("seg"),
                text = json.getString("text"),
                startMs = json.getLong("startMs"),
                endMs = json.getLong("endMs"),
            )
            "rewind" -> RewindEvent(json.getInt("nextSeg"))
            "finish" -> FinishEvent(json.getLong("endMs"), json.getLong("at"))
            "complete" -> CompleteEvent(json.getLong("at"))
            "tidy" -> Tidy(json.getString("markdown"))
            "inserted" -> InsertedEvent(json.getLong("at"))
            "discarded" -> DiscardedEvent(json.getLong("at"))
            else -> throw IllegalArgumentException("Unknown session event: $type")
        }
}
