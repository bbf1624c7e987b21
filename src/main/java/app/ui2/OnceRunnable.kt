package app.ui2

import android.view.View

/**
 * Runs [action] at most once, however many times it is posted (a SelectableTextView posts it both
 * with a delay and on window focus or layout), and only while [view] is attached to a window.
 */
class OnceRunnable(private val view: View, private val action: () -> Unit) : Runnable {
    private var done = false

    override fun run() {
        if (done || !view.isAttachedToWindow) return
        done = true
        action()
    }
}
