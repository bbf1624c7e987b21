package app.intelligence

import java.math.BigDecimal
import java.math.BigInteger
import java.util.Locale
import kotlin.math.abs
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Converts between JSON text, kotlinx JSON elements and plain maps, lists, strings, numbers and
 * booleans. */
object JsonUtil {
  /**
   * Unknown keys are skipped on decode, input must be strict JSON, and null properties are left
   * out on encode rather than written as null.
   */
  val json = Json { ignoreUnknownKeys = true; isLenient = false; explicitNulls = false }

  /** Writes [value] as compact JSON with sorted keys. Only strings, booleans, maps, iterables and
   * whole numbers below 2^53 are accepted; anything else throws [ComplianceBlockException]. */
  fun writeManifestJson(value: Any?, sb: StringBuilder) {
    when (value) {
      null -> sb.append("null")
      is Map<*, *> -> {
        sb.append('{')
        var first = true
        // Keys are sorted by their string form, so the output never depends on the map's iteration
        // order.
        for ((k, v) in value.entries.map { it.key.toString() to it.value }.sortedBy { it.first }) {
          if (!first) sb.append(',')
          writeJsonString(k, sb)
          sb.append(':')
          writeManifestJson(v, sb)
          first = false
        }
        sb.append('}')
      }
      is Iterable<*> -> {
        sb.append('[')
        var first = true
        for (x in value) {
          if (!first) sb.append(',')
          writeManifestJson(x, sb)
          first = false
        }
        sb.append(']')
      }
      is String -> writeJsonString(value, sb)
      is Boolean -> sb.append(if (value) "true" else "false")
      is Int -> sb.append(value.toString())
      is Long -> sb.append(value.toString())
      is Short -> sb.append(value.toString())
      is Byte -> sb.append(value.toString())
      // other numbers are written only when they hold an exact whole value
      is Number -> {
        val d = value.toDouble()
        // 9007199254740992 is 2^53, beyond which a double cannot hold every whole number; 3.0 is
        // written as 3, while 2.5 throws.
        if (d != Math.rint(d) || abs(d) >= 9007199254740992.0) {
          throw ComplianceBlockException("manifest contains a non-integer number")
        }
        sb.append(d.toLong().toString())
      }
      else -> throw ComplianceBlockException("manifest contains an unsupported value")
    }
  }

  /** Quotes [s] keeping only printable ASCII as it is: quote, backslash and the named control
   * characters get their short escapes, every other code point is written as `\u` with four
   * lowercase hex digits, as a surrogate pair above the BMP. */
  fun writeJsonString(s: String, sb: StringBuilder) {
    sb.append('"')
    var i = 0
    while (i < s.length) {
      val method = s.codePointAt(i)
      i += Character.charCount(method)
      when (method) {
        '"'.code -> sb.append("\\\"")
        '\\'.code -> sb.append("\\\\")
        '\b'.code -> sb.append("\\b")
        '\u000C'.code -> sb.append("\\f")
        '\n'.code -> sb.append("\\n")
        '\r'.code -> sb.append("\\r")
        '\t'.code -> sb.append("\\t")
        in 0x20..0x7E -> sb.appendCodePoint(method)
        in 0x10000..0x10FFFF -> {
          val v = method - 0x10000
          sb.append(String.format(Locale.ROOT, "\\u%04x\\u%04x", 0xD800 + (v shr 10), 0xDC00 + (v and 0x3FF)))
        }
        else -> sb.append(String.format(Locale.ROOT, "\\u%04x", method))
      }
    }
    sb.append('"')
  }

  /** Writes [value] as JSON indented by two spaces per [level], with sorted keys and `" : "`
   * between key and value. Other values are written through [writeJson]. */
  fun writeIndented(sb: StringBuilder, level: Int, value: Any?) {
    val pad = "  ".repeat(level)
    when (value) {
      is Map<*, *> -> {
        // Empty maps and lists are written inline, without newlines or padding.
        if (value.isEmpty()) {
          sb.append("{}")
          return
        }
        sb.append("{\n")
        val keys = value.entries.map { it.key.toString() to it.value }.sortedBy { it.first }
        keys.forEachIndexed { idx, (k, v) ->
          sb.append(pad).append("  ")
          writeEscapedString(k, sb)
          sb.append(" : ")
          writeIndented(sb, level + 1, v)
          // Commas go only between entries, never after the last one.
          if (idx < keys.size - 1) sb.append(',')
          sb.append('\n')
        }
        sb.append(pad).append('}')
      }
      is Iterable<*> -> {
        // Copied to a list so the iterable is walked once and the last index is known.
        val items = value.toList()
        if (items.isEmpty()) {
          sb.append("[]")
          return
        }
        sb.append("[\n")
        items.forEachIndexed { idx, item ->
          sb.append(pad).append("  ")
          writeIndented(sb, level + 1, item)
          if (idx < items.size - 1) sb.append(',')
          sb.append('\n')
        }
        sb.append(pad).append(']')
      }
      else -> writeJson(value, sb)
    }
  }

  /** Quotes [s], escaping quote, backslash and control characters; control characters without a
   * short escape become `\u` with four lowercase hex digits. */
  fun writeEscapedString(s: String, sb: StringBuilder) {
    sb.append('"')
    // Iterates UTF-16 chars, so non-ASCII text is written as is, unlike writeJsonString.
    for (c in s) when (c) {
      '"' -> sb.append("\\\"")
      '\\' -> sb.append("\\\\")
      '\b' -> sb.append("\\b")
      '\u000C' -> sb.append("\\f")
      '\n' -> sb.append("\\n")
      '\r' -> sb.append("\\r")
      '\t' -> sb.append("\\t")
      else -> if (c.code < 0x20) sb.append(String.format(Locale.ROOT, "\\u%04x", c.code)) else sb.append(c)
    }
    sb.append('"')
  }

  /** Writes [value] as compact JSON with sorted keys. NaN and infinite numbers become null, and
   * values of any other type are written as their quoted string form. */
  fun writeJson(value: Any?, sb: StringBuilder) {
    when (value) {
      null -> sb.append("null")
      is JsonElement -> writeJson(toPlainValue(value), sb)
      is String -> writeEscapedString(value, sb)
      is Boolean -> sb.append(if (value) "true" else "false")
      is Int, is Long, is Short, is Byte -> sb.append(value.toString())
      is Number -> {
        val d = value.toDouble()
        // Whole values below 1e15 lose the fraction, so 3.0 is written as 3; 1e15 and above go
        // through the text form.
        val plain = if (d.isNaN() || d.isInfinite()) "null"
        else if (d == Math.rint(d) && abs(d) < 1e15) d.toLong().toString()
        else {
          // exponent form is replaced by plain digits when those stay short
          val text = d.toString()
          if ('E' in text) {
            val decimal = BigDecimal(text)
            // 1.0E-5 becomes 0.00001 and 1.234E20 becomes 123400000000000000000, but 1.0E-30
            // expands past 24 characters and keeps its exponent form.
            val bare = (if (decimal.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else decimal.stripTrailingZeros()).toPlainString()
            if (bare.length <= 24) bare else text
          } else text
        }
        sb.append(plain)
      }
      is Map<*, *> -> {
        sb.append('{')
        var first = true
        for ((k, v) in value.entries.map { it.key.toString() to it.value }.sortedBy { it.first }) {
          if (!first) sb.append(',')
          writeEscapedString(k, sb); sb.append(':'); writeJson(v, sb); first = false
        }
        sb.append('}')
      }
      is Iterable<*> -> {
        sb.append('[')
        var first = true
        for (item in value) { if (!first) sb.append(','); writeJson(item, sb); first = false }
        sb.append(']')
      }
      is FloatArray -> writeJson(value.asList(), sb)
      is DoubleArray -> writeJson(value.toList(), sb)
      is IntArray -> writeJson(value.toList(), sb)
      is Array<*> -> writeJson(value.asList(), sb)
      else -> writeEscapedString(value.toString(), sb)
    }
  }

  /** Converts a JSON element to maps, lists, strings, booleans, longs and doubles; JSON null
   * becomes null. */
  fun toPlainValue(el: JsonElement): Any? = when (el) {
    is JsonNull -> null
    is JsonObject -> el.mapValues { toPlainValue(it.value) }
    is JsonArray -> el.map { toPlainValue(it) }
    is JsonPrimitive -> when {
      el.isString -> el.content
      // Only unquoted true and false become booleans; quoted ones stay strings.
      el.content == "true" -> true
      el.content == "false" -> false
      else -> {
        val raw = el.content
        // Digits without a point or exponent become a Long, falling back to Double when they
        // overflow: "12" gives 12, "99999999999999999999" gives 1.0E20.
        if (raw.none { it == '.' || it == 'e' || it == 'E' }) raw.toLongOrNull() ?: raw.toDouble()
        else raw.toDouble()
      }
    }
  }

  /** Parses [string] into plain values, or returns null when parsing fails. */
  fun parseJson(string: String): Any? = try {
    toPlainValue(json.parseToJsonElement(string))
  } catch (e: Exception) {
    null
  }

  /** Parses UTF-8 encoded JSON [bytes] as [parseJson] does. */
  fun parseJsonBytes(bytes: ByteArray): Any? = parseJson(String(bytes, Charsets.UTF_8))

  /**
   * Serializes [value] with [writeJson] into a new string.
   */
  fun toJsonString(value: Any?): String = StringBuilder().also { writeJson(value, it) }.toString()

  /**
   * Null, unparsable or non-array input gives an empty list, and non-string elements are dropped.
   */
  fun parseStringList(json: String?): List<String> {
    if (json == null) return emptyList()
    val parsed = parseJson(json) as? List<*> ?: return emptyList()
    return parsed.filterIsInstance<String>()
  }
}
