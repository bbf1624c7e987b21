package app.haptics

import android.view.View

/** Haptic ticks of the voice input's gestures. */
object HapticFeedback {
    /** Plays the view's haptic feedback constant [type]; nothing when the view or system declines. */
    fun perform(view: View, type: Int) {
        view.performHapticFeedback(type)
    }
}
