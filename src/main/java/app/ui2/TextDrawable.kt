package app.ui2

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import kotlin.math.ceil

/**
 * A bare text-line Drawable drawn in a monospace face.
 * Intrinsic bounds derive from the measured text and the font
 * metrics, and are never smaller than 1px.
 */
class TextDrawable(
    val source: String,
    color: Int,
    textSize: Float,
) : Drawable() {
    val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        this.textSize = textSize
        this.color = color
        typeface = Typeface.MONOSPACE
    }
    override fun draw(canvas: Canvas) {
        // drawText places the baseline at y, and ascent is negative, so subtracting it puts the
        // text top at bounds.top.
        canvas.drawText(source, bounds.left.toFloat(), bounds.top - paint.fontMetrics.ascent, paint)
    }
    /**
     * Height spans ascent to descent, e.g. ascent -11.2 and descent 2.9 give ceil(14.1) = 15.
     */
    override fun getIntrinsicHeight(): Int =
        ceil(paint.fontMetrics.descent - paint.fontMetrics.ascent).toInt().coerceAtLeast(1)
    override fun getIntrinsicWidth(): Int =
        ceil(paint.measureText(source)).toInt().coerceAtLeast(1)
    override fun setAlpha(alpha: Int) { paint.alpha = alpha }
    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
