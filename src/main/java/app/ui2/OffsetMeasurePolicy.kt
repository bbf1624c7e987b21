package app.ui2

import androidx.compose.runtime.FloatState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

class OffsetMeasurePolicy(
    val width: Float?,
    val offset: Float,
    val density: FloatState
) : MeasurePolicy {

    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val placeable = measurables.first().measure(constraints.copy(minWidth = 0))
        // A null width falls back to density.floatValue, which leaves just -offset. For example, width
        // 300, floatValue 100 and offset 20 give 180, which is then capped by the max width minus
        // the child's width.
        var diff = ((width ?: this@OffsetMeasurePolicy.density.floatValue) - this@OffsetMeasurePolicy.density.floatValue - offset).toInt()
            .coerceAtMost(constraints.maxWidth - placeable.width)
        // Any negative result from a null width or a wide child is floored at zero.
        if (diff < 0) {
            diff = 0
        }
        val layoutWidth = constraints.maxWidth
        val layoutHeight = placeable.height
        val placement = OffsetPlacementLambda(diff, 0, placeable)
        return layout(layoutWidth, layoutHeight, emptyMap(), placement)
    }
}
