package app.intelligence

import java.util.regex.Pattern

/** Compiles DateParsing's patterns; ignoreCase matches letters case-insensitively, Unicode-aware. */
object RegexCompiler {
    fun compile(regex: String, ignoreCase: Boolean): Pattern =
        Pattern.compile(regex, if (ignoreCase) Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE else 0)
}
