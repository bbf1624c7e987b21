package app.ui2

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import kotlin.math.min

// Measureable priority: thumb > label > center.
class ThumbLabelMeasurePolicy(private val spacing: Dp,
                              private val reversed: Boolean) : MeasurePolicy {
    /**
     * The measurables must be in the order thumb, center, label, and the label is measured before
     * the center.
     */
    override fun MeasureScope.measure(measurables: List<Measurable>,
                                      constraints: Constraints): MeasureResult {

        val maxWidth = constraints.maxWidth
        // Minimums are dropped so children may be smaller than the parent, and minHeight is
        // applied to the final height instead.
        val innerConstraints = constraints.copy(minWidth = 0, minHeight = 0)

        // thumb and label first (priority)
        val thumb = measurables[0].measure(innerConstraints)
        val label = measurables[2]
        // The label gets only what the thumb leaves, never negative.
        val labelPlaceable = label.measure(innerConstraints.copy(maxWidth = (maxWidth - thumb.width).coerceAtLeast(0)))

        // extra padding on both sides when set
        val start = if (reversed) PaddingSpacing.roundToPx() else 0

        // space taken at each side
        val reservedStart = start + thumb.width
        // start is added on both sides, so reversed padding is symmetric.
        val reservedEnd = start + labelPlaceable.width

        // center's preferred width and the spacing limits
        val centerIntrinsic = measurables[1].maxIntrinsicWidth(Constraints.Infinity)
        val spacerWidth = spacing.roundToPx()
        val minSlotWidth = SidebarWidth.roundToPx()

        // This is twice the distance from the middle to the nearer reserved side, so it stays
        // centred. For example, maxWidth 400, start 60 and end 100 give 2*min(140, 100) = 200.
        val center = (2 * min(maxWidth / 2f - reservedStart, maxWidth - reservedEnd - maxWidth / 2f)).toInt().coerceAtLeast(0)
        // A centre that doesn't fit a symmetric slot narrower than SidebarWidth plus spacing takes
        // all the space between the reserved sides, off-centre.
        val (centerWidth, onCentre) = when {
            // lopsided layout - center in remaining space but minimum of ensured width
            centerIntrinsic > center && center - spacerWidth < minSlotWidth -> (maxWidth - reservedStart - reservedEnd).coerceAtLeast(0) to false
            // should be symmetric layout - center around middle
            else -> center to true
        }

        // now we can finally measure center with the prescribed width
        val centrePlaceable = measurables[1].measure(innerConstraints.copy(maxWidth = centerWidth))

        // height calculation
        val height = maxOf(
            thumb.height,
            centrePlaceable.height,
            labelPlaceable.height,
            constraints.minHeight,
        )

        // center position
        val centerStart = if (onCentre) {
            (maxWidth - centrePlaceable.width) / 2
        } else {
            // Off-centre, it sits midway in the gap between thumb and label.
            thumb.width + (maxWidth - thumb.width - labelPlaceable.width - centrePlaceable.width) / 2
        }

        return layout(maxWidth, height) {

            centrePlaceable.placeRelative(centerStart, (height - centrePlaceable.height) / 2)
            thumb.placeRelative(0, (height - thumb.height) / 2)
            labelPlaceable.placeRelative(maxWidth - labelPlaceable.width, (height - labelPlaceable.height) / 2)
        }
    }
}
