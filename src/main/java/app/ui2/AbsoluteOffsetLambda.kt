/*
 * Takes the offset packed into one Long by rememberClampedOffset and turns its two float halves
 * into a rounded IntOffset.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class AbsoluteOffsetLambda(
    private val x: Float,
    private val y: Float,
    val bound: Float,
    val params: MutableState<Long>
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        val offset = rememberClampedOffset(x, y, bound, params)
        // The high 32 bits hold the x float's bits and the low 32 bits hold y's, so 2.6f rounds to
        // 3 and -1.4f rounds to -1.
        val x = Float.fromBits((offset shr 32).toInt())
        val roundedX = x.roundToInt()
        val y = Float.fromBits((offset and 0xFFFFFFFFL).toInt())
        val roundedY = y.roundToInt()
        return IntOffset(roundedX, roundedY)
    }
}
