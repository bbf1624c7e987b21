package app.ui2

import androidx.compose.ui.layout.Placeable

/** Places the measured child at (x, y) of its layout, mirrored in right-to-left layouts. */
class OffsetPlacementLambda(
    val x: Int,
    val y: Int,
    val placeable: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) { placeable.placeRelative(x, y) }
    }
}
