/*
 * Holds text whose equations were swapped for placeholders. replaceEquations puts back escaped or
 * delimited math, and replaceEquationsRaw puts back each original unchanged.
 */
package app.ui2

data class ProtectedMath(
    val text: String,
    val equations: LinkedHashMap<String, MathEquation>,
) { fun replaceEquations(input: String): String {
    var result = input
    for ((placeholder, eq) in equations) {
        val raw = eq.original
        val value = when {
            !eq.complete -> {
                // incomplete equations keep their text with backslashes and dollar signs escaped
                val masked = raw.replace("\\", "\\\\")
                masked.replace("$", "\\$")
            }
            // Display math puts $$ on its own lines between blank lines, while other complete
            // equations are wrapped inline.
            eq.display -> "\n\n$$\n${eq.body}\n$$\n\n"
            else -> "\$\$${eq.body}\$\$"
        }
        result = result.replace(placeholder, value)
    }
    return result
}
    fun replaceEquationsRaw(input: String): String {
        var result = input
        for ((placeholder, eq) in equations) {
            result = result.replace(placeholder, eq.original)
        }
        return result
    }
}
