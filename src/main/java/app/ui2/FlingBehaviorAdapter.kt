package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Sends vertical drag to the controller. Away from the Full anchor it takes all drag. At Full it
 * only takes drag while the offset is still above zero.
 */
class FlingBehaviorAdapter(@JvmField val state: DragAnchorController) : NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Only source 1 is handled; any other source gets nothing consumed.
        if (source != NestedScrollSource.UserInput) {
            return Offset.Zero
        }
        val dragAnchorController = this.state
        if (dragAnchorController.getCurrentAnchor() != Sender.Full) {
            // The low 32 bits of available hold the y component as float bits.
            dragAnchorController.dragBy(available.y)
            return available.copy(x = 0.0f)
        }
        if (!(dragAnchorController.offsetState.floatValue > 0.0f)) {
            return Offset.Zero
        }
        // Packs x = 0 and the consumed y into one offset value.
        return Offset(0.0f, dragAnchorController.dragBy(available.y))
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        val dragAnchorController = this.state
        // At Full with zero offset nothing is consumed, so the whole velocity passes on.
        if (dragAnchorController.getCurrentAnchor() == Sender.Full && dragAnchorController.offsetState.floatValue == 0.0f) {
            return Velocity.Zero
        }
        val velocity = available.y
        dragAnchorController.snapToNearest(velocity)
        return available
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (source != NestedScrollSource.UserInput) {
            return Offset.Zero
        }
        val dragAnchorController = this.state
        // After the child has scrolled, only leftover positive y at Full is taken.
        if (dragAnchorController.getCurrentAnchor() != Sender.Full || available.y <= 0.0f) {
            return Offset.Zero
        }
        return Offset(0.0f, dragAnchorController.dragBy(available.y))
    }
}
