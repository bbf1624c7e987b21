package app.ui2

import android.content.Context
import k2.k_2
import m2.d_2

class ThemeCanvasFactory(
    val theme: ImpoColors,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Kind 0 draws into a draw scope and returns Unit. Any other kind builds a PlanCardView from a
     * Context.
     */
    override operator fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val drawScope = arg as d_2
            val path = k_2.a()
            path.f(0f, 0f)
            // The packed size keeps the width in the high and the height in the low 32 bits
            path.e(Float.fromBits((drawScope.c() shr 32).toInt()), 0f)
            // The third point sits at half the width and the full height: 40 by 20 gives (20, 20).
            path.e(
                Float.fromBits((drawScope.c() shr 32).toInt()) / 2,
                Float.fromBits((drawScope.c() and 0xffffffffL).toInt()),
            )
            path.a.close()
            d_2.n0(drawScope, path, theme.forest, 0f, null, 60)
            Unit
        }
        else -> {
            val context = arg as Context
            PlanCardView(context, theme)
        }
    }
}
