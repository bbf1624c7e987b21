/*
 * Places one Placeable in a placement scope, shifted by offset along the single axis and direction
 * that mode selects.
 */
package app.ui2

class LayoutOffset(
    val offset: Int,
    val mode: Int,
    val placeable: androidx.compose.ui.layout.Placeable,
) : Function1<Any?, Unit> {
    override fun invoke(scope: Any?) {
        scope as androidx.compose.ui.layout.Placeable.PlacementScope
        val negatedOffset = -offset
        when (mode) {
            // With offset 10: mode 0 places at x 10, modes 1 and 2 at y -10, and other modes at x
            // -10 through placeRelative.
            0 -> scope.run { placeable.place(offset, 0, 0.0f) }
            1 -> scope.run { placeable.place(0, negatedOffset, 0.0f) }
            2 -> scope.run { placeable.placeRelative(0, negatedOffset) }
            else -> scope.run { placeable.placeRelative(negatedOffset, 0) }
        }
    }
}
