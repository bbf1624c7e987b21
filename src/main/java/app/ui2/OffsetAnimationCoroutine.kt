/*
 * Moves two Animatables to a saved pair: text goes to the first value and checked to the second. A
 * null pair returns at once. When checked is non-zero, checked animates in a coroutine launched on
 * the scope while text springs here; when checked is zero, both snap.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun OffsetAnimationCoroutine(
    animatable: CoroutineScope,
    saved: Pair<Any?, Any?>?,
    checked: Animatable<Float, AnimationVector1D>,
    text: Animatable<Float, AnimationVector1D>
) {
    val saved = saved ?: return
    val left = (saved.first as Number).toFloat()
    val top = (saved.second as Number).toFloat()
    // A checked value of 0f counts as the starting position, so the first placement snaps rather
    // than animates.
    if (checked.value != 0f) {
        animatable.launch { checked.animateTo(top) }
        text.animateTo(
            left,
            spring(
                dampingRatio = 0.55f,
                stiffness = 200f,
            ),
        )
        return
    }
    text.snapTo(left)
    checked.snapTo(top)
}
