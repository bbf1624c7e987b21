package app.ui2

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.core.view.ViewCompat

class ViewHider(@JvmField val view: View) {
    fun hide() {
        // A light tick on the view (the same ViewCompat call that ScrollThenInvoke and
        // DismissAction make with CONFIRM).
        ViewCompat.performHapticFeedback(view, HapticFeedbackConstants.CLOCK_TICK)
    }
}
