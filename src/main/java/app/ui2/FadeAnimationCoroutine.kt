/*
 * Animates alpha to 1 when visible and to 0 otherwise over 240 ms, suspending until the tween ends
 * or is cancelled.
 */
package app.ui2

import androidx.compose.animation.core.Animatable as AlphaAnimator
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun fadeAnimation(animator: AlphaAnimator<Float, AnimationVector1D>, visible: Boolean) {
  val targetValue = if (visible) 1.0f else 0.0f
  val spec = tween<Float>(durationMillis = 240)
  animator.animateTo(targetValue, spec)
}
