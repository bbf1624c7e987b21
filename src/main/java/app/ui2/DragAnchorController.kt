/*
 * Tracks a sheet's position as an anchor (a Sender held in anchorState) plus a pixel offset, the
 * visible height being the anchor's height minus offsetState. dragBy shifts the offset and cancels
 * any settle still running; snapToNearest chooses an anchor and passes it to animateTo, which
 * swaps the anchor without a jump and then springs the offset back to zero. Every position method
 * builds a fresh FamilySheetLayout from the current heights.
 */
package app.ui2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DragAnchorController(val scope: CoroutineScope, val peekHeight: Float) {
	var pendingJob: Job? = null
	val anchorState: MutableState<Any?> = mutableStateOf(Sender.Peek)
	val offsetState: MutableFloatState = mutableFloatStateOf(0f)
	val containerHeight: MutableFloatState = mutableFloatStateOf(0f)
	val contentHeight: MutableFloatState = mutableFloatStateOf(0f)
	val nestedScroll: FlingBehaviorAdapter = FlingBehaviorAdapter(this)
	fun dragBy(deltaY: Float): Float {
		pendingJob?.cancel(null)
		pendingJob = null
		val layout = createAnchors()
		val anchorHeight = layout.heightFor(getCurrentAnchor())
		val currentOffset = offsetState.floatValue
		// Keeps the visible height between min(0.7 × peek, full) and full: with anchor height 400,
		// full 800 and peek 300, the offset stays within [-400, 190].
		val newOffset = (currentOffset + deltaY).coerceIn(anchorHeight - layout.fullHeight(),
			anchorHeight - 0f.coerceIn(Math.min(layout.peekHeight() * 0.7f, layout.fullHeight()), layout.fullHeight()))
		offsetState.floatValue = newOffset
		// Returns only the part of deltaY that was applied, so a clamped drag reports less than it
		// was given.
		return offsetState.floatValue - currentOffset
	}
	fun getCurrentAnchor(): Sender = anchorState.value as Sender
	internal fun createAnchors(): FamilySheetLayout = FamilySheetLayout(containerHeight.floatValue, contentHeight.floatValue, peekHeight)
	fun computeOffset(): Float {
		val layout = createAnchors()
		// Returns the clamped visible height, not the raw offset.
		return (layout.heightFor(getCurrentAnchor()) - offsetState.floatValue).coerceIn(
			Math.min(layout.peekHeight() * 0.7f, layout.fullHeight()), layout.fullHeight())
	}
	fun animateTo(newAnchor: Sender, velocityPxPerSec: Float) {
		val layout = createAnchors()
		val prevFrame = computeOffset()
		anchorState.value = newAnchor
		// Re-bases the offset so the visible height does not change: going from 500 px visible to
		// an anchor of height 800 sets the offset to 300, which the spring then takes to 0.
		offsetState.floatValue = layout.heightFor(newAnchor) - prevFrame
		pendingJob?.cancel(null)
		pendingJob = scope.launch(block = AnimateValueCoroutine(this, velocityPxPerSec, null, 1))
	}
	fun snapToNearest(velocityPxPerSec: Float) {
		val layout = createAnchors()
		// project the release position a short time ahead before picking an anchor
		val projected = computeOffset() - 0.2f * velocityPxPerSec
		// With 500 px visible and 1000 px/s, the projected height is 300 px; the anchor whose
		// height is closest wins, and a tie goes to the earlier entry.
		val nearest = Sender.entries.minBy { Math.abs(layout.heightFor(it) - projected) }
		animateTo(nearest, velocityPxPerSec)
	}
}

/**
 * The animation [DragAnchorController.animateTo] launches (kind 1): springs the controller's
 * offsetState to 0 from the release velocity, so the sheet settles on its new anchor. The spec is
 * that of animateOffsetToZero in AnimateValueCoroutine.kt (damping 0.86 allows a small overshoot).
 */
class AnimateValueCoroutine(
	private val target: Any?,
	private val velocity: Float,
	completion: kotlin.coroutines.Continuation<Unit>?,
	private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val controller = target as DragAnchorController
		androidx.compose.animation.core.animate(
			initialValue = controller.offsetState.floatValue,
			targetValue = 0f,
			initialVelocity = velocity,
			animationSpec = androidx.compose.animation.core.spring(dampingRatio = 0.86f, stiffness = 273f),
		) { value, _ -> controller.offsetState.floatValue = value }
	}
}
