package app.ui2

class LayoutOffset(
    val offset: Int,
    val mode: Int,
    val placeable: b3.i1_2,
) : Function1<Any?, Unit> {
    /**
     * Mode 0 passes offset as the first coordinate, modes 1 and 2 pass -offset as the second, and
     * other modes pass -offset as the first.
     */
    override fun invoke(scope: Any?) {
        scope as b3.h1_2
        val negatedOffset = -offset
        when (mode) {
            0 -> scope.h(placeable, offset, 0, 0.0f)
            1 -> scope.h(placeable, 0, negatedOffset, 0.0f)
            2 -> b3.h1_2.j(scope, placeable, 0, negatedOffset)
            else -> b3.h1_2.j(scope, placeable, negatedOffset, 0)
        }
    }
}
