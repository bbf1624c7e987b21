/*
 * Scroll container that, on each size change, makes its container at least 160 dp tall. It gives
 * the first child that height minus a label block and fits the axis label count to the remaining
 * height.
 */
package app.ui2

import android.content.Context
import android.graphics.Canvas
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView

class ChartScrollView(
    context: android.content.Context,
    private val container: LinearLayout,
    private val host: ChartHost,
) : ScrollView(context) {
    override fun dispatchDraw(canvas: Canvas) {
        val count = canvas.save()
        canvas.clipRect(0, 0, width, height)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(count)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val density = resources.displayMetrics.density
        // At density 2, a 200 px tall view gets max(200, 320) = 320 px.
        val minChart = Math.max(h, (160 * density).toInt())
        val lp = container.layoutParams
        lp.height = minChart
        container.layoutParams = lp
        // The label block is the line height times max lines plus 8 dp, or 48 dp when host has no
        // label view.
        val labelBlock = host.labelView?.let { lbl ->
            lbl.lineHeight * lbl.maxLines + (8 * density).toInt()
        } ?: (48 * density).toInt()
        (container.getChildAt(0) as? jd.c_2)?.let {
            it.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                minChart - labelBlock
            )
        }
        (container.getChildAt(0) as? jd.b_2)?.let { chart ->
            val gridH = minChart - labelBlock
            // At density 2 with gridH 600 px, 600 / 2 = 300 dp, minus 64 is 236, and divided by 24
            // gives 9.
            val visible = ((gridH / density - 64) / 24).toInt()
            val axis = chart.axisLeft
            // label count is kept between 2 and 25
            axis.n = ua.t.q(visible, 2, 25).coerceAtMost(25).coerceAtLeast(2)
            axis.q = true
            chart.f()
        }
    }
}
