package app.ui2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import io.noties.markwon.core.MarkwonTheme

class ThemedLinkSpan(
    val label: String,
    val theme: MarkwonTheme,
    val onClick: (String) -> Any?,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Passes the label, not the clicked view.
        this.onClick.invoke(label)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Underlines, and takes the theme's link color; a theme color of 0 counts as unset and
        // falls back to the paint's link color.
        theme.applyLinkStyle(ds)
    }
}
