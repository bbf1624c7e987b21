/*
 * Content-draw callback that draws the content and then masks it with up to two DstIn gradient
 * rectangles. Each rectangle is skipped when its fade height is zero or less.
 */
package app.ui2

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Fades the drawn content out towards the top and bottom edges.
class EdgeFadeDrawer(private val topFade: Dp,
                     private val bottomFade: Dp) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        val size = scope.size
        // The content must be drawn first, because DstIn keeps the pixels already drawn and scales
        // them by the gradient's alpha.
        scope.drawContent()
        if (topFade > 0.dp) {
            val stops = listOf(Color.Transparent, Color.Black)
            scope.drawRect(Brush.verticalGradient(stops, endY = with(scope) { topFade.toPx() }), blendMode = BlendMode.DstIn)
        }
        if (bottomFade > 0.dp) {
            val stops = listOf(Color.Black, Color.Transparent)
            // With height 300px and a 100px fade, the fade runs from 200 to 300; a fade taller
            // than the content starts at 0.
            val start = (size.height - with(scope) { bottomFade.toPx() }).coerceAtLeast(0f)
            scope.drawRect(Brush.verticalGradient(stops, start, size.height), blendMode = BlendMode.DstIn)
        }
    }
}
