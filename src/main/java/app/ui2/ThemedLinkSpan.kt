package app.ui2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ThemedLinkSpan(
    val label: String,
    val theme: bj.f_2,
    val onClick: (String) -> Any?,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Passes the label, not the clicked view.
        this.onClick.invoke(label)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = true
        val color = theme.a
        // A theme color of 0 counts as unset and falls back to the paint's link color.
        if (color != 0) ds.color = color else ds.color = ds.linkColor
    }
}
