package app.ui2

import android.view.View

/**
 * Runs [task] at the view's next layout and then stops listening (ActionRunner kind 8: the
 * selection waits for a layout that is not current yet).
 */
class RunOnLayoutListener(private val task: Runnable) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        view.removeOnLayoutChangeListener(this)
        task.run()
    }
}
