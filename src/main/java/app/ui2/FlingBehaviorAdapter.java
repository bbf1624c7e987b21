package app.ui2;

/**
 * Sends vertical drag to the controller. Away from the Full anchor it takes all drag. At Full it
 * only takes drag while the offset is still above zero.
 */
public final class FlingBehaviorAdapter implements w2.a_2 {
    public final DragAnchorController state;

    public FlingBehaviorAdapter(DragAnchorController state) {
        this.state = state;
    }

    @Override
    public final long H(int source, long available) {
        // Only source 1 is handled; any other source gets nothing consumed.
        if (source != 1) {
            return 0L;
        }
        DragAnchorController dragAnchorController = this.state;
        if (dragAnchorController.getCurrentAnchor() != Sender.Full) {
            // The low 32 bits of available hold the y component as float bits.
            dragAnchorController.dragBy(Float.intBitsToFloat((int) (available & 4294967295L)));
            return j2.a_2.a(0.0f, 2, available);
        }
        if (!(dragAnchorController.offsetState.f() > 0.0f)) {
            return 0L;
        }
        // Packs x = 0 and the consumed y into one offset value.
        return (((long) Float.floatToRawIntBits(0.0f)) << 32) | (Float.floatToRawIntBits(dragAnchorController.dragBy(Float.intBitsToFloat((int) (available & 4294967295L)))) & 4294967295L);
    }

    @Override
    public final Object b0(long available, tj.c_2 continuation) {
        DragAnchorController dragAnchorController = this.state;
        // At Full with zero offset nothing is consumed, so the whole velocity passes on.
        if (dragAnchorController.getCurrentAnchor() == Sender.Full && dragAnchorController.offsetState.f() == 0.0f) {
            return new a4.q_2(0L);
        }
        float velocity = a4.q_2.c(available);
        dragAnchorController.snapToNearest(velocity);
        return new a4.q_2(available);
    }

    @Override
    public final long u(long consumed, int source, long available) {
        if (source != 1) {
            return 0L;
        }
        DragAnchorController dragAnchorController = this.state;
        // After the child has scrolled, only leftover positive y at Full is taken.
        if (dragAnchorController.getCurrentAnchor() != Sender.Full || Float.intBitsToFloat((int) (available & 4294967295L)) <= 0.0f) {
            return 0L;
        }
        return (((long) Float.floatToRawIntBits(0.0f)) << 32) | (Float.floatToRawIntBits(dragAnchorController.dragBy(Float.intBitsToFloat((int) (available & 4294967295L)))) & 4294967295L);
    }
}
