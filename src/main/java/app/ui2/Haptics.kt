package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback

/** The light tap the chat's buttons give when pressed. */
class Haptics(private val feedback: HapticFeedback) {
    fun tap() {
        feedback.performHapticFeedback(HapticFeedbackType.VirtualKey)
    }

    /** The click of a button that starts something (share, branch). */
    fun click() {
        feedback.performHapticFeedback(HapticFeedbackType.ContextClick)
    }

    /** The light tick of a selection (a member picked on the family map, a sheet section chosen). */
    fun tick() {
        feedback.performHapticFeedback(HapticFeedbackType.SegmentTick)
    }
}

@Composable
fun rememberHaptics(): Haptics {
    val feedback = LocalHapticFeedback.current
    return remember(feedback) { Haptics(feedback) }
}
