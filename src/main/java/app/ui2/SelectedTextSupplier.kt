/*
 * Supplies the text range for a selection on a SelectableTextView: kind 0 prefers the word at the
 * last touch, and other kinds always return the whole text.
 */
package app.ui2

import android.widget.TextView

internal class SelectedTextSupplier(val view: SelectableTextView, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val view = this.view
                // A NaN touchX means no touch is recorded. A negative offset, or no word found at
                // the offset, falls back to the range from 0 to the text length.
                val noTouch = view.touchX.isNaN()
                var offset: Int? = null
                if (!noTouch) {
                    val position = view.getOffsetForPosition(view.touchX, view.touchY)
                    if (position >= 0) {
                        offset = position
                    }
                }
                // Prefer the word at the touch position, else the whole text.
                if (offset != null) {
                    val text = view.text
                    val range = wordRangeAt(offset, text)
                    if (range != null) {
                        return range
                    }
                }
                val text = view.text
                return textRange(text, 0, view.text.length)
            }

            else -> {
                val view: TextView = this.view
                val text = view.text
                return textRange(text, 0, view.text.length)
            }
        }
    }
}
