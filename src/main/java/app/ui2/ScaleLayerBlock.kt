/*
 * Shifts a graphics layer sideways by a share of its own height times scale.
 */
package app.ui2

import androidx.compose.ui.graphics.GraphicsLayerScope

class ScaleLayerBlock(
  private val scale: Float,
  private val direction: Int,
) : Function1<GraphicsLayerScope, Unit> {
  override fun invoke(graphicsLayer: GraphicsLayerScope) {
    graphicsLayer.translationX =
      when (direction) {
        // With height 100 and scale 1, direction 0 gives 2 px to the right, and any other
        // direction gives -7 px.
        0 -> graphicsLayer.size.height * 0.02f * scale
        else -> -graphicsLayer.size.height * 0.07f * scale
      }
  }
}
