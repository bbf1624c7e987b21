/*
 * Bundles many unrelated one-argument functions behind one callable class, chosen by the integer
 * given at construction: byte formatting, JSON configuration, string and message tests, a rewrite
 * of component-update JSON lines, state copies and context unwrapping. Each branch casts its
 * argument to the type it expects, so an argument of the wrong type throws a ClassCastException
 * instead of returning a value.
 */
package app.model2

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.viewmodel.CreationExtras
import app.core.AuthState
import app.core.ProfileCache
import app.core.AppState
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

// Several one-argument lambdas share this class; [kind] selects which one runs.
class ComponentTransform(val kind: Int) : (Any?) -> Any? {
  /**
   * Unlisted kinds fall to the last branch, which expects CreationExtras and returns a fresh
   * AppState.
   */
  @OptIn(ExperimentalSerializationApi::class)
  override fun invoke(p1: Any?): Any? {
    return when (this.kind) {
      // Renders one byte as two lowercase hex digits, with negative bytes shown unsigned: 10 gives
      // "0a" and -1 gives "ff".
      0, 1, 2, 3, 9, 14, 15, 24, 25 -> "%02x".format(p1 as Byte)
      4, 5 -> {
        (p1 as JsonBuilder).ignoreUnknownKeys = true
        Unit
      }
      6 -> (p1 as String).isNotBlank()
      7 -> {
        val line = p1 as String
        runCatching {
          val root = Json.parseToJsonElement(line).jsonObject
          // A line without updateComponents or components passes through unchanged, and any parse
          // or cast failure below also returns the original line through getOrDefault.
          val update = root["updateComponents"]?.jsonObject ?: return@runCatching line
          val components = update["components"]?.jsonArray ?: return@runCatching line
          // Components without an id share the null key, and when ids repeat the last component
          // wins.
          val byId = components.map { it.jsonObject }.associateBy { it["id"]?.jsonPrimitive?.content }
          // Everything nested under a button takes the button's colour role
          val roles = mutableMapOf<String, String>()
          for (button in byId.values.filter { it["component"]?.jsonPrimitive?.content == "Button" }) {
            // Walks depth-first from the button's child through child and children links; visited
            // stops cycles, and a component under two buttons keeps the role of whichever button
            // is walked later.
            val pending = ArrayDeque(listOfNotNull(button["child"]?.jsonPrimitive?.content))
            val visited = mutableSetOf<String>()
            while (pending.isNotEmpty()) {
              val id = pending.removeLast()
              if (visited.add(id)) {
                // Borderless buttons give their subtree the role link, and every other variant
                // gives onPrimary.
                roles[id] = if (button["variant"]?.jsonPrimitive?.content == "borderless") "link" else "onPrimary"
                byId[id]?.get("child")?.jsonPrimitive?.content?.let { pending.addLast(it) }
                (byId[id]?.get("children") as? JsonArray)?.forEach { pending.addLast(it.jsonPrimitive.content) }
              }
            }
          }
          val polished = components.map { element ->
            val component = element.jsonObject
            val styles = component["styles"]?.jsonObject ?: JsonObject(emptyMap())
            // Drops every style key that contains color in any case, such as background-color,
            // along with background-image and filter.
            val kept = styles.filter { (key, _) ->
              !key.contains("color", ignoreCase = true) && key !in listOf("background-image", "filter")
            }
            val newStyles = JsonObject(kept).toMutableMap()
            val type = component["component"]?.jsonPrimitive?.content
            // Only text-like components get a colour token; a role inherited from a button wins,
            // otherwise caption variants get muted and the rest get text, so a Text under a
            // borderless Button is named with link.
            if (type in listOf("Text", "RichText", "Icon")) {
              val role = roles[component["id"]?.jsonPrimitive?.content]
                ?: if (component["variant"]?.jsonPrimitive?.content == "caption") "muted" else "text"
              newStyles["color"] = buildJsonObject {
                put("call", "token")
                putJsonObject("args") { put("name", "Impo_" + role) }
              }
            }
            // Borderless buttons get a clear background token in place of the background colour
            // removed above.
            if (type == "Button" && component["variant"]?.jsonPrimitive?.content == "borderless") {
              newStyles["background-color"] = buildJsonObject {
                put("call", "token")
                putJsonObject("args") { put("name", "Impo_clear") }
              }
            }
            val fields = component.toMutableMap()
            if (type == "RichText") {
              // RichText text is wrapped in a call object that carries the original value as its
              // text argument.
              component["text"]?.let { text ->
                fields["text"] = buildJsonObject {
                  put("call", "impoRichText")
                  putJsonObject("args") { put("text", text) }
                }
              }
            }
            fields["styles"] = JsonObject(newStyles)
            JsonObject(fields)
          }
          // Only the components array is replaced; every other key of root and of updateComponents
          // is kept.
          JsonObject(root + ("updateComponents" to JsonObject(update + ("components" to JsonArray(polished))))).toString()
        }.getOrDefault(line)
      }
      8 -> {
        val part = p1 as MessagePart
        // Markdown parts yield their text and widget parts their widget's title; any other part
        // throws.
        when (part) {
          is Markdown -> part.text
          is Widget -> part.widget.title
          else -> throw NoWhenBranchMatchedException()
        }
      }
      10 -> {
        val builder = p1 as JsonBuilder
        builder.ignoreUnknownKeys = true
        builder.explicitNulls = false
        builder.encodeDefaults = true
        Unit
      }
      11 -> (p1 as String).startsWith(">")
      12 -> (p1 as ConversationMessage).sequence
      13 -> (p1 as ConversationMessage).role != "user"
      16 -> (p1 as MatchResult).groupValues[1]
      17 -> {
        val builder = p1 as ClassSerialDescriptorBuilder
        // Describes a value that can be any one of the five JSON element kinds.
        builder.element("JsonPrimitive", JsonPrimitive.serializer().descriptor)
        builder.element("JsonNull", JsonNull.serializer().descriptor)
        builder.element("JsonLiteral", PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING))
        builder.element("JsonObject", JsonObject.serializer().descriptor)
        builder.element("JsonArray", JsonArray.serializer().descriptor)
        Unit
      }
      18 -> {
        val entry = p1 as Map.Entry<*, *>
        val key = entry.key as String
        val value = entry.value as JsonElement?
        val builder = StringBuilder()
        // Quotes the key as a JSON string, so key a with value 1 gives "a":1, and a null value
        // prints as null.
        builder.append(JsonPrimitive(key))
        builder.append(':').append(value).toString()
      }
      19 -> {
        val cache = p1 as ProfileCache
        cache.copy(settings = cache.settings.copy(syncEnabled = false))
      }
      20 -> (p1 as ProfileCache).copy(pending = null)
      21 -> {
        p1 as Boolean
        Unit
      }
      22 -> (p1 as AuthState).account?.storageKey()
      23 -> ProfileCache()
      26 -> {
        p1 as Context
        emptyList<Any>()
      }
      27, 28 -> {
        val context = p1 as Context
        // Unwraps one level only; a plain Context gives null.
        if (context is ContextWrapper) context.baseContext else null
      }
      else -> {
        p1 as CreationExtras
        AppState()
      }
    }
  }
}
