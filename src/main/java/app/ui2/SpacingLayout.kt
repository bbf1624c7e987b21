package app.ui2

class SpacingLayout(
    private val spacing: Float,
) : dk.f_2 {
    override fun b(o: Any?, o1: Any?, o2: Any?): Any? {
        val scope = o as b3.t0_2
        val measurable = o1 as b3.q0_2
        val constraints = o2 as a4.a_2
        // Measure the child wider by the spacing on both sides; the layout keeps the max width.
        val width = a4.a_2.h(constraints.a) + scope.m0(2 * spacing)
        // The minimum and maximum widths are both set, so the child gets exactly this width.
        val placeable = measurable.x(a4.a_2.a(constraints.a, width, width, 0, 0, 12))
        // With a max width of 300 and m0(16) = 16, the child measures at 316 while the layout
        // reports 300.
        return scope.O(
            a4.a_2.h(constraints.a),
            placeable.b,
            qj.s_2.a,
            h0.r1_2(
                placeable,
                spacing,
                1
            ),
        )
    }
}
