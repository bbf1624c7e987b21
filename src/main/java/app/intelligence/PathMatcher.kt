package app.intelligence

/**
 * Matches a path equal to [prefix] (mode 0) or lying below it (any other mode).
 */
internal class PathMatcher(private val prefix: String, private val mode: Int) : (String) -> Boolean {
    override fun invoke(value: String): Boolean = when (mode) {
        0 -> value == prefix
        else -> value.startsWith("$prefix/")
    }
}
