package app.ui2

import androidx.compose.animation.core.Animatable as AlphaAnimator
import app.chat.AnimationSpecs

internal suspend fun fadeAnimation(animator: AlphaAnimator, visible: Boolean) {
  // Fades fully in to alpha 1 or out to 0 over 240 ms, with no delay.
  val targetValue = if (visible) 1.0f else 0.0f
  val spec = AnimationSpecs.createSpec(durationMs = 240, easingId = 6, delayMs = null)
  animator.animateTo(targetValue, spec)
}
