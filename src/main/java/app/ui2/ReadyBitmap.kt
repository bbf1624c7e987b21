/*
 * Wraps a bitmap as a Tag, printed as Ready(bitmap=…).
 */
package app.ui2

import android.graphics.Bitmap

data class ReadyBitmap(val bitmap: Bitmap) : Tag {
    override fun toString(): String = "Ready(bitmap=$bitmap)"
}
