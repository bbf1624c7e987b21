package app.ui2

// Measures the child without constraints and places it through OffsetPlacement.
class OffsetLayout2(
    val maxOffset: Float,
    val offset: Long,
) : dk.f_2 {

    override fun b(first: Any?, second: Any?, third: Any?): Any? {
        val layoutScope = first as b3.t0_2
        val measurable = second as b3.q0_2
        // The child's measured size is used as-is for this layout.
        val placed = measurable.x(a4.b_2.b(0, 0, 15))
        val placementBlock = OffsetPlacement(placed, offset, maxOffset)
        // The layout takes the child's a and b as its size, and OffsetPlacement positions it.
        return layoutScope.O(placed.a, placed.b, qj.s_2.a, placementBlock)
    }
}
