package app.render

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

/**
 * A view whose marker moves between two points (AnimationBoundsListener writes [currentX] and
 * [currentY] on each animation frame, then invalidates); the marker is drawn at that position.
 */
class AnimatedView(context: Context) : View(context) {
    @JvmField
    var currentX = 0f

    @JvmField
    var currentY = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(currentX, currentY, 4f * resources.displayMetrics.density, paint)
    }
}
