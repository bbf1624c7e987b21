package app.ui2

import android.view.View

class ViewHider(val view: View) {
    fun hide() {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        s4.s0_2.g(view, View.INVISIBLE)
    }
}
