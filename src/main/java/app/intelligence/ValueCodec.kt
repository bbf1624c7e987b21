package app.intelligence

import java.util.Base64
import kotlin.math.floor
import kotlinx.serialization.json.Json

private val hexDigits = "0123456789abcdef".toCharArray()

/** Shared instance, built once when this file is loaded. */
val json: Json = Json { }

/** The value as a Double if it is a number, else null. */
fun asDouble(value: Any?): Double? = (value as? Number)?.toDouble()

/** The value as an Int if it is a number; non-finite numbers give null. */
fun asInt(value: Any?): Int? {
  if (value is Int) return value
  // Keeps only the low 32 bits, so out-of-range Longs wrap around.
  if (value is Long) return value.toInt()
  if (value is Number) {
    val doubleValue = value.toDouble()
    // NaN and infinities fail this comparison and give null; finite values beyond the Int range
    // clamp to Int.MIN_VALUE or Int.MAX_VALUE.
    if (Math.abs(doubleValue) <= Double.MAX_VALUE) return doubleValue.toInt()
  }
  return null
}

/** The value as a Long if it is a number, else null. */
fun asLong(value: Any?): Long? {
  if (value is Long) return value
  // A NaN Double becomes 0, and infinities clamp to Long.MIN_VALUE or Long.MAX_VALUE.
  if (value is Number) return value.toLong()
  return null
}

/** The value if it is a map, else null. */
fun asMap(value: Any?): Map<*, *>? = value as? Map<*, *>

/** The value if it is a string, else null. */
fun asString(value: Any?): String? = value as? String

/** The value as a list of strings, or null if it isn't a list or holds anything but strings. */
fun asStringList(value: Any?): ArrayList<String>? {
  val list = value as? List<*> ?: return null
  val strings = ArrayList<String>(list.size)
  for (item in list) {
    // A single non-string item, null included, rejects the whole list.
    val string = item as? String ?: return null
    strings.add(string)
  }
  return strings
}

/** Return this string's length in unicode code points. */
inline val String.codePointLength: Int get() = codePointCount(0, length)

/** Round to the nearest whole number, with halfway cases going away from zero. */
inline fun Double.roundHalfUp(): Double = if (this < 0.0) -floor(-this + 0.5) else floor(this + 0.5)

/** Encoder for base64 bytes. */
fun ByteArray.encodeBase64(): String = Base64.getEncoder().encodeToString(this)

/** Decodes base64 [text], or null if it isn't valid base64. */
fun decodeBase64(text: String): ByteArray? = try { Base64.getDecoder().decode(text) } catch (x: IllegalArgumentException) { null }

/** Encode these raw bytes into a lowercase hexadecimal string, two digits per byte. */
fun ByteArray.asHexadecimal(): String {
  val output = CharArray(size * 2)
  for (i in indices) {
    val value = this[i].toInt()
    // Masks away the sign extension from toInt, so byte -1 becomes 0xff and is written as "ff".
    output[i * 2] = hexDigits[(value and 0xff) ushr 4]
    output[i * 2 + 1] = hexDigits[value and 0xf]
  }
  return String(output)
}

/** Returns the base-16 value this character represents, or -1 if it isn't a hex digit. */
fun hexadecimal(char: Char): Int = when (char) {
  in '0' .. '9' -> char - '0'
  in 'a' .. 'f' -> char - 'a' + 10
  in 'A' .. 'F' -> char - 'A' + 10
  else -> -1
}

/** The helpers above under one name, as callers write them (ValueCodec.asMap(value), ValueCodec.JSON_FORMAT). */
object ValueCodec {
  @JvmField val JSON_FORMAT: Json = json

  @JvmStatic fun asMap(value: Any?): Map<*, *>? = app.intelligence.asMap(value)

  @JvmStatic fun asString(value: Any?): String? = app.intelligence.asString(value)

  /** The value if it is a string, else null (as asString). */
  @JvmStatic fun string(value: Any?): String? = app.intelligence.asString(value)

  /** The value as a Long if it is a number, else null (as asLong). */
  @JvmStatic fun long(value: Any?): Long? = asLong(value)

  @JvmStatic fun asInt(value: Any?): Int? = app.intelligence.asInt(value)

  @JvmStatic fun asDouble(value: Any?): Double? = app.intelligence.asDouble(value)

  @JvmStatic fun asStringList(value: Any?): ArrayList<String>? = app.intelligence.asStringList(value)

  /** The value as a list of strings (as asStringList). */
  @JvmStatic fun stringList(value: Any?): ArrayList<String>? = app.intelligence.asStringList(value)

  /** Lowercase hexadecimal, two digits per byte. */
  @JvmStatic fun toHex(bytes: ByteArray): String = bytes.asHexadecimal()

  @JvmStatic fun codePointLength(string: String): Int = string.codePointLength

  @JvmStatic fun roundHalfUp(value: Double): Double = value.roundHalfUp()

  @JvmStatic fun encodeBase64(bytes: ByteArray): String = bytes.encodeBase64()

  @JvmStatic fun decodeBase64(text: String): ByteArray? = app.intelligence.decodeBase64(text)
}
