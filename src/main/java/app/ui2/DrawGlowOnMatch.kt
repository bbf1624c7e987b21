/*
 * Draw callback that compares the State's current value with the target's id on each call. Only on
 * a match does it paint a rectangle in the given colour with 12dp rounded corners that reaches
 * 10dp past every side; otherwise it draws nothing.
 */
package app.ui2

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

// Draws a rounded highlight slightly larger than the content while the state holds the target's id.
internal class DrawGlowOnMatch(private val valueState: State<*>,
                      private val target: RewindParagraph,
                      private val color: Color) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        if (valueState.value == target.id) {
            // At density 2, glow is 20px, so 100x40px content gets a 140x80px rectangle starting
            // at (-20,-20).
            val glow = with(scope) { 10.dp.toPx() }
            scope.drawRoundRect(
                color = color,
                topLeft = Offset(-glow, -glow),
                size = Size(scope.size.width + 2 * glow, scope.size.height + 2 * glow),
                cornerRadius = CornerRadius(with(scope) { 12.dp.toPx() }))
        }
    }
}
