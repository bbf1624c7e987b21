package app.ui2

import android.view.View

class ViewHider(val view: View) {
    fun hide() {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        view.visibility = View.INVISIBLE
    }
}
