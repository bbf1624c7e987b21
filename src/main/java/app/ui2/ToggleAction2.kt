package app.ui2

class KeyboardToggleAction(
    val isEnabled: Boolean,
    val isLocal: Boolean,
    val draft: String,
    val sheetState: i2.l_2,
    val onDone: e3.p2_2?,
    val isSending: p1.t0_2<Boolean>,
    val canSend: p1.r2_2<Boolean?>,
    val counter: p1.z0_2,
    val isVisible: p1.t0_2<Boolean>
) : () -> Unit {
	override fun invoke() {
		// Alternates: one call hides and sets sending, the next call clears sending.
		if (isSending.value) {
			isSending.value = false
			val canSendValue = canSend.value
			val restoredDraft = isEnabled && !isLocal
			val emptyDraft = draft.length == 0
			// The counter grows unless canSend is true for an enabled, non-local, empty draft.
			if (canSendValue != true || !restoredDraft || !emptyDraft) {
				counter.h(counter.f() + 1)
			}
		} else {
			i2.l_2.a(sheetState)
			if (onDone != null) {
				(onDone as e3.p1_2).a()
			}
			isVisible.value = false
			isSending.value = true
		}
	}
}
