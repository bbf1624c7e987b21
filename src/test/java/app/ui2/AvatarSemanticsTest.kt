/*
 * Applies AvatarSemantics to an empty SemanticsConfiguration and checks the content description
 * and Selected flag it writes. Both cases use a null description: kind 0 and kind 1.
 */
package app.ui2

import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AvatarSemanticsTest {
    /**
     * Runs the semantics block on a fresh configuration and returns that configuration for
     * reading.
     */
    private fun run(semantics: AvatarSemantics) = SemanticsConfiguration().also { semantics.invoke(it) }

    @Test
    fun kindZeroAppendsAvatarEvenToNull() {
        val config = run(AvatarSemantics(0, null, true))
        // With kind 0, a null description still becomes the string "null avatar".
        assertEquals(listOf("null avatar"), config.getOrNull(SemanticsProperties.ContentDescription))
        assertEquals(true, config.getOrNull(SemanticsProperties.Selected))
    }

    @Test
    fun kindOneSkipsANullDescription() {
        val config = run(AvatarSemantics(1, null, false))
        // Kind 1 writes no ContentDescription at all but still sets Selected, here to false.
        assertNull(config.getOrNull(SemanticsProperties.ContentDescription))
        assertEquals(false, config.getOrNull(SemanticsProperties.Selected))
    }
}
