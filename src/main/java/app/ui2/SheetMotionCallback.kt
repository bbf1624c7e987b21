package app.ui2

class SheetMotionCallback(@JvmField val motion: FamilySheetMotion, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // p1 must be a Float here, or the cast throws.
                motion.dragBy(p1 as Float)
            }
            1 -> {
                // Height is the low 32 bits of the packed size.
                val height = ((p1 as a4.l_2).a and 0xffffffffL).toInt().toFloat()
                motion.containerHeight.h(height)
            }
            2 -> {
                val height = ((p1 as a4.l_2).a and 0xffffffffL).toInt().toFloat()
                motion.contentHeight.h(height)
            }
            else -> {
                val layer = p1 as k2.k0_2
                // This is 0 only when the anchor is Sender.Full, and 1 for every other anchor.
                layer.d(if (motion.getCurrentAnchor() == Sender.Full) 0.0f else 1.0f)
            }
        }
        return Unit
    }
}
