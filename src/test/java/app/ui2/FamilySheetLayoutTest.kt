/*
 * Checks the sheet heights that FamilySheetLayout gives for Peek, Half and Full against worked
 * numbers: on a tall screen through heightFor, and on short screens through the separate height
 * methods, where the cap on peek and the floor on full apply.
 */
package app.ui2

import org.junit.Assert.assertEquals
import org.junit.Test

class FamilySheetLayoutTest {
    @Test
    fun tallScreenTakesHeightsFromUnitAndHeader() {
        // Traced as in the short case below, with unit 2: peek = min(max(112*2+40, 230*2), 1000/2)
        // = 460; half = max(240*2/3+460, 348*2/3) = 620; full = max(620, 1000-16) = 984.
        val layout = FamilySheetLayout(height = 1000f, header = 40f, unit = 2f)
        assertEquals(460f, layout.heightFor(Sender.Peek), 0.001f)
        assertEquals(620f, layout.heightFor(Sender.Half), 0.001f)
        assertEquals(984f, layout.heightFor(Sender.Full), 0.001f)
    }

    @Test
    fun shortScreenCapsPeekAtHalfTheHeightAndKeepsFullAtHalf() {
        // peek: min(max(112*3+10, 230*3), 300) = 300; half: max(240+300, 348) = 540;
        // full: max(540, 600-24) = 576
        val layout = FamilySheetLayout(height = 600f, header = 10f, unit = 3f)
        assertEquals(300f, layout.peekHeight(), 0.001f)
        assertEquals(540f, layout.halfHeight(), 0.001f)
        assertEquals(576f, layout.fullHeight(), 0.001f)

        // a very short screen: full never drops below half
        val tiny = FamilySheetLayout(height = 200f, header = 0f, unit = 2f)
        assertEquals(100f, tiny.peekHeight(), 0.001f)
        assertEquals(260f, tiny.halfHeight(), 0.001f)
        assertEquals(260f, tiny.fullHeight(), 0.001f)
    }
}
