/*
 * Acts as a pointer drag callback that moves an Offset held in shared state. Each call consumes
 * the change so other gesture handlers don't also act on it. It takes the current offset from
 * rememberClampedOffset, using all three bounds, adds the drag delta, and writes the sum back
 * clamped between minimum and maximum.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

class OffsetDragHandler(private val minimum: Float,
                                 private val middle: Float,
                                 private val maximum: Float,
                                 private val offsetState: MutableState<Offset>): (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, offset: Offset) {
        change.consume()

        val rememberedOffset = rememberClampedOffset(minimum, middle, maximum, offsetState)

        offsetState.value = clampOffsetValue(minimum, maximum, rememberedOffset + offset)
    }
}
