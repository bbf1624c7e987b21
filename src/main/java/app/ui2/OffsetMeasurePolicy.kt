package app.ui2

class OffsetMeasurePolicy(
    val width: Float?,
    val offset: Float,
    val density: p1.y0_2
) : b3.r0_2 {

    override fun i(receiver: b3.t0_2, measurables: List<b3.q0_2>, constraints: Long): b3.s0_2 {
        val placeable = measurables.first().x(a4.a_2.a(constraints, 0, 0, 0, 0, 14))
        // A null width falls back to density.f(), which leaves just -offset. For example, width
        // 300, f() 100 and offset 20 give 180, which is then capped by h(constraints) minus
        // placeable.a.
        var diff = ((width ?: density.f()) - density.f() - offset).toInt()
            .coerceAtMost(a4.a_2.h(constraints) - placeable.a)
        // Any negative result from a null width or a wide child is floored at zero.
        if (diff < 0) {
            diff = 0
        }
        val layoutWidth = a4.a_2.h(constraints)
        val layoutHeight = placeable.b
        val placement = OffsetPlacementLambda(diff, 0, placeable)
        return receiver.O(layoutWidth, layoutHeight, emptyMap(), placement)
    }
}
