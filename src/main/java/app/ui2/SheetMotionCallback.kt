/*
 * Maps one-argument callbacks onto a DragAnchorController by kind. Kind 0 drags by a Float delta,
 * kinds 1 and 2 store a measured height as the container or content height, and any other kind
 * makes a graphics layer transparent while the anchor is Full.
 */
package app.ui2

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntSize

class SheetMotionCallback(@JvmField val motion: DragAnchorController, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                motion.dragBy(p1 as Float)
            }
            1 -> {
                // Height is the low 32 bits of the packed size.
                val height = (p1 as IntSize).height.toFloat()
                motion.containerHeight.floatValue = height
            }
            2 -> {
                val height = (p1 as IntSize).height.toFloat()
                motion.contentHeight.floatValue = height
            }
            else -> {
                val layer = p1 as GraphicsLayerScope
                layer.alpha = if (motion.getCurrentAnchor() == Sender.Full) 0.0f else 1.0f
            }
        }
        return Unit
    }
}
