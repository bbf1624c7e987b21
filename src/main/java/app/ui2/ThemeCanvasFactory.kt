/*
 * For kind 0, draws a filled triangle in theme.forest. Its base spans the top edge and its tip
 * sits at the bottom centre, so a 100 by 40 area gives points (0,0), (100,0) and (50,40). Any
 * other kind reads arg as a Context and returns a new PlanCardView.
 */
package app.ui2

import android.content.Context
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

class ThemeCanvasFactory(
    val theme: ImpoColors,
    val kind: Int,
) : (Any?) -> Any? {
    override operator fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val drawScope = arg as DrawScope
            val path = Path()
            path.moveTo(0f, 0f)
            path.lineTo(drawScope.size.width, 0f)
            path.lineTo(
                drawScope.size.width / 2,
                drawScope.size.height,
            )
            path.close()
            drawScope.drawPath(path, theme.forest)
            Unit
        }
        else -> {
            val context = arg as Context
            PlanCardView(context, theme)
        }
    }
}
