/*
 * Draws one of several things, picked by kind: a polyline through projected map points, circles
 * whose pixel radius comes from a radius in meters, an icon drawn under a translation, a progress
 * arc with a caret, and, for any other kind, per-character boxes of a text paragraph written into
 * a float array. The fields are untyped and each branch casts them to its own types, so their
 * names fit only some branches. The text branch advances two shared holders, a write position and
 * a running top offset, so repeated calls append their boxes after earlier ones and shift them
 * down by everything added before.
 */
package app.ui2

import android.text.Layout
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CanvasDrawer2(
    val data: Any?,
    val state: Any?,
    val color: Long,
    val drawable: Any?,
    val kind: Int,
) : dk.c_2 {

    /**
     * Builds the text-box variant (kind 4): the range goes in color, the output array in data, the
     * write-position holder in state and the running top offset in drawable.
     */
    constructor(
        color: Long,
        lineBounds: FloatArray,
        arrayStart: kotlin.jvm.internal.v_2,
        topOffset: kotlin.jvm.internal.u_2,
    ) : this(lineBounds, arrayStart, color, topOffset, 4)

    /**
     * Builds the circle variant (kind 1); color is the fill for circles that have no highlight at
     * their index.
     */
    constructor(
        circles: ArrayList<*>,
        projection: MapProjection,
        highlights: List<*>,
        color: Long,
    ) : this(circles, highlights, color, projection, 1)

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val points = data as List<pj.k_2>
                val style = state as k2.t?
                val projection = drawable as MapProjection
                val drawScope = arg as m2.d_2
                // Points whose projection is null are dropped, so the path joins only the
                // remaining points in list order, and with fewer than two left nothing is drawn.
                val track = ArrayList<j2.a_2>()
                for (point in points) {
                    val position = projection.toOffset((point.a as Number).toDouble(), (point.b as Number).toDouble())
                    if (position != null) track.add(position)
                }
                if (track.size > 1) {
                    // packed offsets: x in the high 32 bits, y in the low 32 bits
                    val path = k2.k_2.a()
                    path.f(Float.fromBits((track[0].a shr 32).toInt()), Float.fromBits((track[0].a and 0xFFFF_FFFFL).toInt()))
                    for (position in qj.m_2.V0(track, 1) as List<j2.a_2>) {
                        val packed = position.a
                        path.e(Float.fromBits((packed shr 32).toInt()), Float.fromBits((packed and 0xFFFF_FFFFL).toInt()))
                    }
                    // With a style the line takes style.a and width c0(5.0f); without one it falls
                    // back to color and c0(4.0f).
                    m2.d_2.n0(
                        drawScope,
                        path,
                        if (style != null) style.a else color,
                        0.0f,
                        m2.h_2(drawScope.c0(if (style != null) 5.0f else 4.0f), 0.0f, 1, 1, null, 18),
                        52,
                    )
                }
                return pj.b0_2.a
            }
            1 -> {
                val points = data as ArrayList<*>
                val projection = drawable as MapProjection
                val drawScope = arg as m2.d_2
                for ((index, item) in points.withIndex()) {
                    val point = item as pj.q_2
                    val latitude = (point.a as Number).toDouble()
                    val longitude = (point.b as Number).toDouble()
                    val radiusMeters = (point.c as Number).toDouble()
                    if (radiusMeters <= 25.0) continue
                    val center = projection.toOffset(latitude, longitude) ?: continue
                    val centerPacked = center.a
                    // about 111195 m per degree of latitude
                    val edge = projection.toOffset(radiusMeters / 111195.0 + latitude, longitude) ?: continue
                    val edgePacked = edge.a
                    // A circle with a null highlight at its index keeps the plain color.
                    val highlight = qj.m_2.d1(index, state as List<*>) as k2.t?
                    val radius = Math.hypot(
                        (Float.fromBits((edgePacked shr 32).toInt()) - Float.fromBits((centerPacked shr 32).toInt())).toDouble(),
                        (Float.fromBits((edgePacked and 0xFFFF_FFFFL).toInt()) - Float.fromBits((centerPacked and 0xFFFF_FFFFL).toInt())).toDouble(),
                    ).toFloat()
                    m2.d_2.l0(
                        drawScope,
                        if (highlight != null) k2.t.c(0.14f, highlight.a) else color,
                        radius,
                        centerPacked,
                        null,
                        120,
                    )
                }
                return pj.b0_2.a
            }
            2 -> {
                val translation = data as j2.b_2
                val view = state as kotlin.jvm.internal.x_2
                val icon = drawable as k2.l_2
                val contentScope = arg as d3.j0_2
                contentScope.a()
                val x = translation.a
                val y = translation.b
                val canvasScope = contentScope.a
                (canvasScope.b.b as gc.b_2).A(x, y)
                // The matching A(-x, -y) call sits in finally, so it runs even when the draw
                // throws.
                try {
                    m2.d_2.f0(contentScope, view.a as k2.f_2, color, 0L, 0.0f, icon, 0, 890)
                } finally {
                    (canvasScope.b.b as gc.b_2).A(-x, -y)
                }
            }
            3 -> {
                val progress = data as m1.f0_2
                val angleState = state as p1.r2_2
                val strokeWidth = drawable as k2.h_2
                val drawScope = arg as m2.d_2
                val progressValue = progress.invoke()
                // Progress from 0.4 to 1 maps onto 0 to 1 and anything below 0.4 gives 0; for
                // example progress 0.7 gives (0.7 - 0.4) * 5 / 3 = 0.5.
                val adjustedPercent = max(min(1.0f, progressValue) - 0.4f, 0.0f) * 5 / 3
                val tension = ua.t.p(abs(progressValue) - 1.0f, 0.0f, 2.0f)
                // The angle is in turns: with tension 0 and adjustedPercent 1 it is (0.4 - 0.25) /
                // 2 = 0.075, which is 27 degrees.
                val angle = (0.4f * adjustedPercent + -0.25f + (tension - Math.pow(tension.toDouble(), 2.0).toFloat() / 4)) * 0.5f
                val fullCircle = 360f
                val startAngle = angle * fullCircle
                // The sweep is 0.8 of a turn times adjustedPercent: 288 degrees at 1, 144 at 0.5.
                val endAngle = (0.8f * adjustedPercent + angle) * fullCircle
                val arrowScale = min(1.0f, adjustedPercent)
                val arrowValues = g0.w0_2()
                arrowValues.a = endAngle
                arrowValues.b = arrowScale
                val alpha = (angleState.value as Number).toFloat()
                val drawer = drawScope.p0()
                val drawContext = drawScope.h0()
                // previousSize is read before drawContext.l().g() and given back to hg.d_2.z in
                // finally, so that call runs even if the rotation or drawing throws.
                val previousSize = drawContext.t()
                drawContext.l().g()
                try {
                    (drawContext.b as gc.b_2).x(angle, drawer)
                    val caretHeightPx = drawScope.c0(n1.j_2.b)
                    val caretWidth = n1.j_2.a
                    // The arc's square bounds reach caretInset from the packed point on every
                    // side: half the stroke width plus the caret height, both in pixels.
                    val caretInset = drawScope.c0(caretWidth) / 2.0f + caretHeightPx
                    val zPosition = fk.b_2.P(drawScope.c())
                    val triCenterX = Float.fromBits((zPosition shr 32).toInt())
                    val triCenterY = Float.fromBits((zPosition and 0xFFFF_FFFFL).toInt())
                    val bounds = j2.b_2(
                        triCenterX - caretInset,
                        triCenterY - caretInset,
                        triCenterX + caretInset,
                        triCenterY + caretInset,
                    )
                    m2.d_2.v0(
                        drawScope,
                        color,
                        startAngle,
                        endAngle - startAngle,
                        bounds.e(),
                        bounds.d(),
                        alpha,
                        m2.h_2(drawScope.c0(caretWidth), 0.0f, 0, 0, null, 26),
                        768,
                    )
                    n1.j_2.c(drawScope, strokeWidth, bounds, color, alpha, arrowValues)
                } finally {
                    hg.d_2.z(drawContext, previousSize)
                }
            }
            else -> {
                val helper = data as FloatArray
                val arrayStart = state as kotlin.jvm.internal.v_2
                val invocation = drawable as kotlin.jvm.internal.u_2
                val paragraph = arg as o3.q_2
                // In this branch color holds a packed text range; it is clamped to the paragraph's
                // b to c span and converted through paragraph.d into the selection used below.
                val startOffset = maxOf(paragraph.b, o3.o0_2.f(color))
                val endOffset = minOf(paragraph.c, o3.o0_2.e(color))
                val selection = o3.f0_2.b(paragraph.d(startOffset), paragraph.d(endOffset))
                var index = arrayStart.a
                val textLayout = paragraph.a.d
                val start = o3.o0_2.f(selection)
                val end = o3.o0_2.e(selection)
                val layout: Layout = textLayout.f
                val length = layout.text.length
                if (start < 0) u3.a_2.a("startOffset must be > 0")
                if (start >= length) u3.a_2.a("startOffset must be less than text length")
                if (end <= start) u3.a_2.a("endOffset must be greater than startOffset")
                if (end > length) u3.a_2.a("endOffset must be smaller or equal to text length")
                // Four floats per character, so a 5-character range needs 20 free slots from
                // arrayStart.a onward.
                val capacity = (end - start) * 4
                if (helper.size - index < capacity) u3.a_2.a("array.size - arrayStart must be greater or equal than (endOffset - startOffset) * 4")
                val startLine = layout.getLineForOffset(start)
                // end is exclusive, so end - 1 keeps a range that stops at the end of a line from
                // reaching into the next line.
                val endLine = layout.getLineForOffset(end - 1)
                val rangeComputer = id.a_2(textLayout)
                for (line in startLine..endLine) {
                    val lineStart = layout.getLineStart(line)
                    val lineStop = textLayout.f(line)
                    val charStart = maxOf(start, lineStart)
                    val charStop = minOf(end, lineStop)
                    val lineTop = textLayout.g(line)
                    val lineBottom = textLayout.e(line)
                    // 1 is Layout.DIR_LEFT_TO_RIGHT
                    val isLtr = layout.getParagraphDirection(line) == 1
                    for (offset in charStart until charStop) {
                        val charRtl = layout.isRtlCharAt(offset)
                        var left = 0.0f
                        var right = 0.0f
                        // For a left-to-right character the position at offset is its left edge
                        // and the one at offset + 1 its right edge; a right-to-left character
                        // swaps them. The last flag is true exactly when the character's direction
                        // matches the paragraph's.
                        if (isLtr && !charRtl) {
                            left = rangeComputer.a(offset, false, false, true)
                            right = rangeComputer.a(offset + 1, true, true, true)
                        } else if (isLtr && charRtl) {
                            right = rangeComputer.a(offset, false, false, false)
                            left = rangeComputer.a(offset + 1, true, true, false)
                        } else if (!isLtr && charRtl) {
                            right = rangeComputer.a(offset, false, false, true)
                            left = rangeComputer.a(offset + 1, true, true, true)
                        } else {
                            left = rangeComputer.a(offset, false, false, false)
                            right = rangeComputer.a(offset + 1, true, true, false)
                        }
                        helper[index + 0] = left
                        helper[index + 1] = lineTop
                        helper[index + 2] = right
                        helper[index + 3] = lineBottom
                        index += 4
                    }
                }
                // shift the new boxes down by the height of the paragraphs before this one
                val requiredSize = o3.o0_2.d(selection) * 4 + arrayStart.a
                // arrayStart.a still holds the old position here; with it at 8 and
                // o3.o0_2.d(selection) at 3, the loop shifts the tops and bottoms at slots 8, 12
                // and 16, and the position then becomes 20.
                for (offset in arrayStart.a until requiredSize step 4) {
                    helper[offset + 1] += invocation.a
                    helper[offset + 3] += invocation.a
                }
                // Both holders advance only after the shift, so the next call writes after these
                // boxes and adds paragraph.a.b() on top of the current offset.
                arrayStart.a = requiredSize
                invocation.a = paragraph.a.b() + invocation.a
            }
        }
        // Kinds 2 and 3 and the text branch have no return of their own and end here.
        return pj.b0_2.a
    }
}
