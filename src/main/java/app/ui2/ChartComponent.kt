/*
 * Draws the generated UI's "Chart" component as grouped bars. onCreateView builds a custom View,
 * keeps it in view and applies the current properties at once. onUpdateProperties decodes the
 * properties into chart, sets the view's description from the series names and asks for a redraw.
 * onDraw reads only chart. onDestroy drops the view, so later updates only refresh chart.
 */
package app.ui2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import app.model2.GeneratedChart
import com.amap.agenui.AGenUI
import com.amap.agenui.render.component.A2UIComponent
import org.json.JSONArray
import org.json.JSONObject

/**
 * The generated UI's "Chart" component: its "xAxis" and "series" properties (the GeneratedChart
 * form) drawn as grouped bars, one colour per series from the Impo_chart1..8 design tokens.
 * Properties that do not decode leave the chart empty.
 */
class ChartComponent(id: String) : A2UIComponent(id, "Chart") {
    var chart: GeneratedChart? = null
    var view: View? = null

    override fun onCreateView(context: Context): View = object : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // The height is 160 dp in pixels, which the parent's spec can shrink or override; the
            // width is whatever the parent offers.
            val height = (160 * resources.displayMetrics.density).toInt()
            setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
        }

        override fun onDraw(canvas: Canvas) {
            val data = chart ?: return
            val points = data.pointCount
            if (points == 0) return
            val values = data.series.flatMap { series -> series.data.map { it.value } }
            // The value range always includes zero, so bars grow from a zero line: values -5..15
            // give top 15, bottom -5 and range 20; all zeros give range 1.
            val top = values.maxOrNull()?.coerceAtLeast(0.0) ?: 0.0
            val bottom = values.minOrNull()?.coerceAtMost(0.0) ?: 0.0
            val range = (top - bottom).takeIf { it > 0.0 } ?: 1.0
            // Each point gets an equal slot, and 80% of it is split among the series: width 400, 4
            // points and 2 series give slot 100 and bar 40.
            val slot = width.toFloat() / points
            val bar = slot * 0.8f / data.series.size
            // The zero line's y: height 200, top 15 and range 20 give 150.
            val zero = (height * (top / range)).toFloat()
            data.series.forEachIndexed { s, series ->
                paint.color = seriesColor(s)
                series.data.take(points).forEachIndexed { i, point ->
                    val left = i * slot + slot * 0.1f + s * bar
                    val y = (height * ((top - point.value) / range)).toFloat()
                    // minOf and maxOf let negative values draw downward from the zero line.
                    canvas.drawRect(left, minOf(y, zero), left + bar, maxOf(y, zero), paint)
                }
            }
        }
    }.also {
        view = it
        onUpdateProperties(properties)
    }

    override fun onUpdateProperties(properties: Map<String, Any>) {
        // Any decoding failure leaves chart null, so nothing is drawn.
        chart = runCatching {
            val json = JSONObject()
            this.properties["xAxis"]?.let { json.put("xAxis", JSONObject.wrap(it)) }
            json.put("series", JSONObject.wrap(this.properties["series"]) ?: JSONArray())
            GeneratedChart.json.decodeFromString(GeneratedChart.serializer(), json.toString())
        }.getOrNull()
        view?.contentDescription = chart?.let { data ->
            (0 until data.series.size).joinToString("; ") { data.seriesName(it) }
        }
        view?.invalidate()
    }

    override fun onDestroy() {
        view = null
    }

    companion object {
        /** The colour of series [index] (0-based): the token Impo_chart1..8, repeating after 8. */
        fun seriesColor(index: Int): Int =
            runCatching { Color.parseColor(AGenUI.getInstance().getTokenValue("Impo_chart${index % 8 + 1}")) }
                .getOrDefault(Color.GRAY)
    }
}
