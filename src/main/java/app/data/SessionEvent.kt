/*
 * Serialises a session event to a JSON object whose "t" field is the subclass's type() string,
 * then adds the fields of that event kind. Subclasses not matched in the when get only the "t"
 * field.
 */
package app.data

import org.json.JSONArray
import org.json.JSONObject

abstract class SessionEvent {
  abstract fun type(): String

  fun toJson(): JSONObject {
    val json = JSONObject().put("t", type())
    when (this) {
      is Start -> {
        json
          .put("session", session)
          .put("target", target)
          .put("at", at)
        // A null surface is left out of the object.
        if (surface != null) json.put("surface", surface)
        // Languages are copied in order into a JSON array.
        json.put("languages", JSONArray().apply { languages.forEach { put(it) } })
      }
      is CommitEntry -> {
        json
          .put("seg", seg)
          .put("text", text)
          .put("startMs", startMs)
          .put("endMs", endMs)
      }
      is RewindEvent -> json.put("nextSeg", nextSeg)
      is FinishEvent -> json.put("endMs", endMs).put("at", at)
      is CompleteEvent -> json.put("at", at)
      is Tidy -> json.put("markdown", markdown)
      is InsertedEvent -> json.put("at", at)
      is DiscardedEvent -> json.put("at", at)
    }
    return json
  }
}
