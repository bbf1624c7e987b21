package app.ui2

/**
 * Anchors come from a FamilySheetLayout built fresh on each call from the current container
 * height, content height and peekHeight. Height changes therefore take effect on the next call.
 */
class DragAnchorController(val scope: ok.x_2, val peekHeight: Float) {
	var pendingJob: ok.r1_2? = null
	val anchorState: p1.c1_2 = p1.q_2.E(Sender.Peek)
	val offsetState: p1.y0_2 = p1.y0_2(0f)
	val containerHeight: p1.y0_2 = p1.y0_2(0f)
	val contentHeight: p1.y0_2 = p1.y0_2(0f)
	val nestedScroll: FlingBehaviorAdapter = FlingBehaviorAdapter(this)
	/**
	 * Returns the part of deltaY that actually changed offsetState. This can be less than deltaY
	 * at the bounds.
	 */
	fun dragBy(deltaY: Float): Float {
		pendingJob?.b(null)
		pendingJob = null
		val layout = createAnchors()
		val anchorHeight = layout.heightFor(getCurrentAnchor())
		val currentOffset = offsetState.f()
		val newOffset = ua.t.p(currentOffset + deltaY, anchorHeight - layout.fullHeight(),
			anchorHeight - ua.t.p(0f, Math.min(layout.peekHeight() * 0.7f, layout.fullHeight()), layout.fullHeight()))
		offsetState.h(newOffset)
		return offsetState.f() - currentOffset
	}
	fun getCurrentAnchor(): Sender = anchorState.value as Sender
	fun createAnchors(): FamilySheetLayout = FamilySheetLayout(containerHeight.f(), contentHeight.f(), peekHeight)
	fun computeOffset(): Float {
		val layout = createAnchors()
		return ua.t.p(layout.heightFor(getCurrentAnchor()) - offsetState.f(),
			Math.min(layout.peekHeight() * 0.7f, layout.fullHeight()), layout.fullHeight())
	}
	fun animateTo(newAnchor: Sender, velocityPxPerSec: Float) {
		val layout = createAnchors()
		// This must be read before anchorState changes, since computeOffset measures against the
		// current anchor. Setting the offset to the new anchor height minus this value keeps the
		// shown height the same at the switch.
		val prevFrame = computeOffset()
		anchorState.value = newAnchor
		offsetState.h(layout.heightFor(newAnchor) - prevFrame)
		pendingJob?.b(null)
		pendingJob = ok.z.z(scope, null, null, AnimateValueCoroutine(this, velocityPxPerSec, null, 1), 3)
	}
	fun snapToNearest(velocityPxPerSec: Float) {
		val layout = createAnchors()
		// project the release position a short time ahead before picking an anchor
		val projected = computeOffset() - 0.2f * velocityPxPerSec
		val nearest = Sender.entries.minBy { Math.abs(layout.heightFor(it) - projected) }
		animateTo(nearest, velocityPxPerSec)
	}
}
