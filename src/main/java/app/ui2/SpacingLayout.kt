package app.ui2

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

class SpacingLayout(
    private val spacing: Float,
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(o: MeasureScope, o1: Measurable, o2: Constraints): MeasureResult {
        val scope = o
        val measurable = o1
        val constraints = o2
        // Measure the child wider by the spacing on both sides; the layout keeps the max width.
        val width = constraints.maxWidth + with(scope) { (2 * spacing).dp.roundToPx() }
        // The minimum and maximum widths are both set, so the child gets exactly this width.
        val placeable = measurable.measure(constraints.copy(minWidth = width, maxWidth = width))
        // With a max width of 300 and m0(16) = 16, the child measures at 316 while the layout
        // reports 300.
        val offset = with(scope) { spacing.dp.roundToPx() }
        return scope.layout(
            constraints.maxWidth,
            placeable.height,
        ) {
            // The child starts one spacing before the layout, so it overhangs both sides equally.
            placeable.placeRelative(-offset, 0)
        }
    }
}
