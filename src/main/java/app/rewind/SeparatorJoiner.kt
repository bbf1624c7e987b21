package app.rewind

import android.text.TextUtils
import app.model2.StringUtils
import androidx.emoji2.text.TypefaceEmojiRasterizer
import java.io.IOException
import java.util.Objects

/** Wraps one string: a join separator, a sequence to exclude, or (mode 0) a generated id. */
class SeparatorJoiner(value: String?, mode: Int) {
  /**
   * Mode 1 allows null and mode 2 rejects it. Any other mode requires a non-null value but stores
   * a newly generated id instead of it.
   */
  val separator: String? =
    when (mode) {
      1 -> value
      2 -> Objects.requireNonNull(value)
      else -> {
        Objects.requireNonNull(value, "accountId")
        StringUtils.newId("toString(...)")
      }
    }

  fun appendTo(builder: StringBuilder, parts: Iterator<*>) {
    try {
      val appendable: Appendable = builder
      if (parts.hasNext()) {
        appendable.append(toCharSequence(parts.next()))
        while (parts.hasNext()) {
          appendable.append(separator)
          appendable.append(toCharSequence(parts.next()))
        }
      }
    } catch (e: IOException) {
      // StringBuilder never throws IOException; the catch exists only because Appendable declares
      // it.
      throw AssertionError(e)
    }
  }

  fun getResult(): Any = this

  /**
   * When the span equals the separator, marks the emoji as excluded, then returns false.
   */
  fun o(sequence: CharSequence, start: Int, end: Int, match: TypefaceEmojiRasterizer): Boolean {
    if (TextUtils.equals(sequence.subSequence(start, end), separator)) {
      match.setExclusion(true)
      return false
    }
    return true
  }

  companion object {
    @JvmStatic
    fun toCharSequence(part: Any?): CharSequence {
      // Null parts throw NullPointerException. Parts that are not CharSequence are written through
      // toString().
      val value = Objects.requireNonNull(part)
      return if (value is CharSequence) value else value.toString()
    }
  }
}
