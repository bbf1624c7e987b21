package app.format

import java.util.Locale

/**
 * A token count as the reply's usage line shows it: below 1,000 as is, then in thousands ("12.3k")
 * and millions ("1.2M") with one decimal, a trailing ".0" left out.
 */
fun formatTokens(count: Long): String {
    fun scaled(value: Double, suffix: String): String =
        String.format(Locale.ROOT, "%.1f", value).removeSuffix(".0") + suffix
    return when {
        count < 1_000L -> count.toString()
        count < 1_000_000L -> scaled(count / 1_000.0, "k")
        else -> scaled(count / 1_000_000.0, "M")
    }
}
