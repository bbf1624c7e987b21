package app.ui2

import androidx.compose.ui.layout.Placeable
import kotlin.math.roundToInt

/**
 * Places the child so origin x is its horizontal centre and origin y sits heightFraction down it;
 * y 300, height 100, fraction 0.5 gives top 250.
 */
class CenteredPlacement(
  val placeable: Placeable,
  val origin: Long,
  val heightFraction: Float,
) : (Placeable.PlacementScope) -> Unit {
  override fun invoke(scope: Placeable.PlacementScope) {
    with(scope) {
      // The origin is an Offset packed into a Long: x in the high bits, y in the low bits
      val originX = origin shr 32
      val originY = origin and 4294967295L
      val left = (Float.fromBits(originX.toInt()) - placeable.width / 2f).roundToInt()
      val top = (Float.fromBits(originY.toInt()) - placeable.height * heightFraction).roundToInt()
      placeable.place(left, top, 0f)
    }
  }
}
