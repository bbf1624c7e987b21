/*
 * Draws one of two canvas effects, chosen by the private id that each public constructor sets. One
 * effect is a rounded polyline through a list of offsets. The other is a tint over the whole
 * drawing area whose opacity follows a state value. Callers pass the DrawScope as the single
 * argument, and both branches return Unit.
 */
package app.ui2

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class CanvasPathDrawer private constructor(
    val id: Int,
    val color: Long,
    val source: Any?
) : (Any?) -> Any? {

    /**
     * The State constructor sets id 1, so invoke takes the tint branch.
     */
    constructor(color: Long, source: State<*>) : this(1, color, source)

    /**
     * The ArrayList constructor sets id 0, and the list must hold only Offset values or the casts
     * in invoke fail.
     */
    constructor(source: ArrayList<*>, color: Long) : this(0, color, source)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (id) {
            0 -> {
                val pathRecords = source as ArrayList<*>
                val drawScope = p1 as DrawScope
                // With zero or one point, nothing is drawn and the method still returns Unit.
                if (pathRecords.size > 1) {
                    val path = Path()
                    val start = pathRecords[0] as Offset
                    path.moveTo(start.x, start.y)
                    // Every point after the first adds a straight segment from the previous point,
                    // so three offsets give two joined segments.
                    for (point in pathRecords.drop(1) as List<Offset>) {
                        path.lineTo(point.x, point.y)
                    }
                    val stroke = Stroke(width = with(drawScope) { 4.dp.toPx() }, cap = StrokeCap.Round, join = StrokeJoin.Round)
                    // The color Long is passed to Color as Compose's packed ULong value, not read
                    // as an ARGB int.
                    drawScope.drawPath(path, Color(color.toULong()), style = stroke)
                }
                return Unit
            }
            else -> {
                val animatableRecord = source as State<*>
                val drawScope = p1 as DrawScope
                // The state must hold a Number, and values outside 0 to 1 are clamped, so 1.3
                // draws fully opaque and -0.2 draws with alpha 0.
                val alpha = (animatableRecord.value as Number).toFloat().coerceIn(0.0f, 1.0f)
                drawScope.drawRect(Color(color.toULong()), alpha = alpha)
                return Unit
            }
        }
    }
}
