package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Placeable
import kotlin.math.roundToInt

/**
 * Places [size] at the screen point projected from ([wx], [wy]), centred horizontally
 * and raised by [scale] of its height.
 */
internal class OffsetLayoutLambda(
    val anchorProvider: MapBoundsController,
    val wx: Double,
    val wy: Double,
    val size: Placeable,
    val scale: Float
) : (Any?) -> Any? {
    override fun invoke(first: Any?): Any? {
        val scope = first as Placeable.PlacementScope
        // A null projection means nothing is placed.
        val anchor: Offset? = anchorProvider.projectToScreen(wx, wy)
        if (anchor != null) {
            // With width 100 the x is shifted left by 50.
            val sx = anchor.x
            val sy = anchor.y
            with(scope) { size.place((sx - size.width / 2.0f).roundToInt(), (sy - size.height * scale).roundToInt(), 0.0f) }
        }
        return Unit
    }
}
