/*
 * One callback whose mode picks the job: store a layout's x position in the root, store a width
 * floored at 1, or report whether the stored value is above 1.
 */
package app.ui2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.IntSize

class ScaleValueAction(private val scaleState: MutableFloatState, private val mode: Int) : (Any?) -> Any {

    override fun invoke(scale: Any?): Any {
        when (this.mode) {
            0 -> scaleState.floatValue = (scale as LayoutCoordinates).positionInRoot().x

            1 -> {
                val width = (scale as IntSize).width.toFloat()
                // Widths below 1 are stored as 1, so a width of 0 gives 1f while 240 gives 240f.
                scaleState.floatValue = if (width < 1f) 1f else width
            }

            2 -> return scaleState.floatValue > 1f

            else -> scaleState.floatValue = (scale as LayoutCoordinates).positionInRoot().x
        }
        return Unit
    }
}
