/*
 * Checks how ProtectedMath puts equations back in place of their placeholder keys, building each
 * instance from an ordered map of key to MathEquation.
 */
package app.ui2

import org.junit.Assert.assertEquals
import org.junit.Test

class ProtectedMathTest {
    private fun protect(vararg pairs: Pair<String, MathEquation>) =
        ProtectedMath("", LinkedHashMap<String, MathEquation>().apply { pairs.forEach { put(it.first, it.second) } })

    @Test
    fun incompleteEquationKeepsItsTextWithBackslashesAndDollarsEscaped() {
        val math = protect("@0@" to MathEquation("\$a\\b", "a\\b", false, false))
        // Text $a\b comes back as \$a\\b, so each backslash and each dollar gains a backslash in
        // front.
        assertEquals("x \\\$a\\\\b y", math.replaceEquations("x @0@ y"))
    }

    @Test
    fun displayMathStandsOnItsOwnLinesAndInlineMathIsWrapped() {
        val math = protect(
            "@0@" to MathEquation("\\[x^2\\]", "x^2", true, true),
            "@1@" to MathEquation("\\(y\\)", "y", false, true),
        )
        // The first equation is set off by blank lines between $$ fences on their own lines, while
        // the second stays inline between $$.
        assertEquals("a\n\n$$\nx^2\n$$\n\nb \$\$y\$\$", math.replaceEquations("a@0@b @1@"))
    }

    @Test
    fun rawReplacementPutsBackEachOriginal() {
        val math = protect("@0@" to MathEquation("\\[x^2\\]", "x^2", true, true))
        assertEquals("see \\[x^2\\] and \\[x^2\\]", math.replaceEquationsRaw("see @0@ and @0@"))
    }
}
