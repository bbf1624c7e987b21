package app.ui2

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

/** Places the overlay at the sheet's current offset: by its top edge (variant 0) or by its bottom edge. */
internal class OffsetLayout(
    val placeable: Placeable,
    val constraints: Constraints,
    val sizeProvider: DragAnchorController,
    val variant: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        when (variant) {
            0 -> with(scope) {
                // With maxHeight 800 and offset 300, the top edge lands at y 500.
                placeable.place(0, (constraints.maxHeight - sizeProvider.computeOffset()).roundToInt(), 0f)
            }
            else -> with(scope) {
                // A 100 px tall overlay ends at 500, so it starts at 400.
                placeable.place(0, (constraints.maxHeight - sizeProvider.computeOffset() - placeable.height).roundToInt(), 0f)
            }
        }
    }
}
