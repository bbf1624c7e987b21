package app.rewind

import android.text.TextUtils
import app.model2.StringUtils
import i5.m_2
import i5.u_2
import java.io.IOException
import java.util.Objects

/** Wraps one string: a join separator, a sequence to exclude, or (mode 0) a generated id. */
internal class SeparatorJoiner(value: String?, mode: Int) : m_2 {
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

  override fun getResult(): Any = this

  /**
   * When the span equals the separator, keeps the low two bits of match.c and sets 4 (13 becomes
   * 5), then returns false.
   */
  override fun o(sequence: CharSequence, start: Int, end: Int, match: u_2): Boolean {
    if (TextUtils.equals(sequence.subSequence(start, end), separator)) {
      match.c = match.c and 3 or 4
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
