/*
 * Suspending helpers that drive motion. animateValue runs a ValueTargetTask on the default
 * dispatcher, animateOffsetToZero springs an offset holder back to zero from a release velocity,
 * and settleSheet moves a sheet's anchored drag state to an anchor chosen from its live offset.
 */
package app.ui2

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.material3.SheetState
import androidx.compose.material3.internal.animateTo
import app.anim.AnimationStep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ValueTarget.animateValue(value: Float): Any? =
    withContext(Dispatchers.Default, ValueTargetTask(this, value, null, 0))

suspend fun animateOffsetToZero(holder: OffsetHolder, velocity: Float) {
    animate(
        initialValue = holder.offset.floatValue,
        targetValue = 0f,
        initialVelocity = velocity,
        animationSpec = spring(dampingRatio = 0.86f, stiffness = 273f),
        block = AnimationStep(holder, 22),
    )
}

/** Moves the sheet to the anchor picked for [velocity], or back to where it was if that anchor is refused. */
suspend fun settleSheet(sheetState: SheetState, velocity: Float) {
    val draggableState = sheetState.anchoredDraggableState
    val previousValue = draggableState.currentValue
    // The target comes from the offset read now together with the release velocity, so the chosen
    // anchor depends on where the sheet is at release rather than where the drag began.
    val targetValue = draggableState.computeTarget(
        offset = draggableState.requireOffset(),
        velocity = velocity,
        currentValue = previousValue,
    )
    if (draggableState.confirmValueChange(targetValue)) {
        draggableState.animateTo(targetValue, velocity)
    } else {
        draggableState.animateTo(previousValue, velocity)
    }
}
