/*
 * Serves as a one-argument callback with two behaviors, chosen by which constructor ran. The
 * h0.b_2 constructor handles a release velocity: it picks a Boolean outcome, hands it to the
 * function held in state and starts SettleLambda through ok.z.z. The View constructor draws
 * painter scaled to cover the root view, centered and then shifted by the offset packed in state,
 * optionally with a gradient strip above it.
 */
package app.ui2

import android.view.View
import kotlin.math.abs
import kotlin.math.max

class ContentDrawLambda : (Any?) -> Any? {
    /**
     * Set to 0 by the h0.b_2 constructor and to 1 by the View constructor; invoke treats any value
     * other than 0 as the drawing case.
     */
    val id: Int
    val target: Any?
    val partner: Any?
    val amount: Float
    /**
     * Read on every call: the velocity case casts its value to a (Boolean) -> Any? function, and
     * the drawing case casts it to j2.a_2, whose a field packs x in the high bits and y in the low
     * bits.
     */
    val state: p1.t0_2

    constructor(view: View, painter: p2.b_2, amount: Float, state: p1.t0_2) {
        id = 1
        target = view
        partner = painter
        this.amount = amount
        this.state = state
    }

    constructor(anchorState: h0.b_2, amount: Float, scope: ok.x_2, state: p1.t0_2) {
        id = 0
        target = anchorState
        this.amount = amount
        partner = scope
        this.state = state
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (id) {
            0 -> {
                val anchorState = target as h0.b_2
                val scope = partner as ok.x_2
                val velocity = arg as Float
                // With amount 1000, velocity -1500 gives false whatever the progress, and velocity
                // 200 with progress 0.7 gives true; a velocity equal to amount counts as slow.
                val progress = (anchorState.d() as Number).toFloat()
                // A fast fling decides by its direction, a slow release by the progress reached
                val settled = if (abs(velocity) > amount) velocity > 0f else progress > 0.5f
                (state.getValue() as (Boolean) -> Any?).invoke(settled)
                // Runs after the state callback, so the outcome is reported before SettleLambda
                // starts with the same anchorState and settled value.
                ok.z.z(scope, null, null, SettleLambda(anchorState, settled, null, 1), 3)
            }
            else -> {
                val view = target as View
                val painter = partner as p2.b_2
                val contentScope = arg as d3.j0_2
                val rootWidth = view.rootView.width.toFloat()
                val rootHeight = view.rootView.height.toFloat()
                // Sizes and offsets are two floats packed into one long: x in the high bits, y in the low bits
                val rootSize = (rootWidth.toRawBits().toLong() shl 32) or (rootHeight.toRawBits().toLong() and 0xffffffffL)
                val rootWidthBits = (rootSize shr 32).toInt()
                // Each scale is root size over painter size and the larger wins, so the painter
                // covers both sides; root 1080x1920 with painter 1000x1000 gives 1.08 and 1.92,
                // hence a 1920x1920 scaled size.
                val widthScale = Float.fromBits(rootWidthBits) / Float.fromBits((painter.d() shr 32).toInt())
                val rootHeightBits = (rootSize and 0xffffffffL).toInt()
                val scale = max(
                    widthScale,
                    Float.fromBits(rootHeightBits) / Float.fromBits((painter.d() and 0xffffffffL).toInt())
                )
                val scaledWidth = Float.fromBits((painter.d() shr 32).toInt()) * scale
                val scaledHeight = Float.fromBits((painter.d() and 0xffffffffL).toInt()) * scale
                val scaledSize = (scaledWidth.toRawBits().toLong() shl 32) or (scaledHeight.toRawBits().toLong() and 0xffffffffL)
                val horizontalSpace = Float.fromBits(rootWidthBits) - Float.fromBits((scaledSize shr 32).toInt())
                val half = 2f
                // Half the leftover space centers the painter, and then the stored offset is
                // subtracted; in the example the width leftover is -840, so offsetX is -420 minus
                // the stored x.
                val offsetX = horizontalSpace / half -
                    Float.fromBits(((state.getValue() as j2.a_2).a shr 32).toInt())
                val offsetY = (Float.fromBits(rootHeightBits) - Float.fromBits((scaledSize and 0xffffffffL).toInt())) / half -
                    Float.fromBits(((state.getValue() as j2.a_2).a and 0xffffffffL).toInt())
                val canvasScope = contentScope.a
                val fadeHeight = contentScope.c0(amount)
                // Only a positive c0(amount) starts the drawn area at -fadeHeight and adds the
                // strip; zero or a negative value takes the plain branch.
                if (fadeHeight > 0f) {
                    val top = -fadeHeight
                    canvasScope.b.l().i(
                        j2.b_2(
                            0f,
                            top,
                            Float.fromBits((canvasScope.c() shr 32).toInt()),
                            Float.fromBits((canvasScope.c() and 0xffffffffL).toInt())
                        ),
                        k2.z.g()
                    )
                    val width = Float.fromBits((canvasScope.c() shr 32).toInt())
                    val height = Float.fromBits((canvasScope.c() and 0xffffffffL).toInt())
                    val drawContext = canvasScope.b
                    val previousSize = drawContext.t()
                    drawContext.l().g()
                    // A gets the offsets before painter.c and their negatives in a finally block,
                    // so that second call runs even if drawing throws; the outer finally passes
                    // the value read from t() to hg.d_2.z in the same way.
                    try {
                        (drawContext.b as gc.b_2).k(0f, top, width, height, 1)
                        (canvasScope.b.b as gc.b_2).A(offsetX, offsetY)
                        try {
                            painter.c(contentScope, scaledSize, 1f, null)
                        } finally {
                            (canvasScope.b.b as gc.b_2).A(-offsetX, -offsetY)
                        }
                        // Fade strip above the content, from the first color at the top to the second
                        val colors = listOf(k2.t(k2.t.f), k2.t(k2.t.b))
                        val brush = zh.a_2.k(colors, top, 0f, 8)
                        val topLeft = (top.toRawBits().toLong() and 0xffffffffL) or (0f.toRawBits().toLong() shl 32)
                        val fadeWidth = Float.fromBits((canvasScope.c() shr 32).toInt())
                        val fadeBottom = Float.fromBits((canvasScope.c() and 0xffffffffL).toInt()) + fadeHeight
                        // The strip spans the canvas width from -fadeHeight to the canvas bottom:
                        // height 800 with fadeHeight 40 gives topLeft y -40 and a fadeSize y of
                        // 840.
                        val fadeSize = (fadeBottom.toRawBits().toLong() and 0xffffffffL) or (fadeWidth.toRawBits().toLong() shl 32)
                        m2.d_2.p(contentScope, brush, topLeft, fadeSize, 0f, null, 56)
                    } finally {
                        hg.d_2.z(drawContext, previousSize)
                    }
                    canvasScope.b.l().p()
                } else {
                    // Same steps as the fade branch, but starting at y 0 and with no strip.
                    val width = Float.fromBits((canvasScope.c() shr 32).toInt())
                    val height = Float.fromBits((canvasScope.c() and 0xffffffffL).toInt())
                    val drawContext = canvasScope.b
                    val previousSize = drawContext.t()
                    drawContext.l().g()
                    try {
                        (drawContext.b as gc.b_2).k(0f, 0f, width, height, 1)
                        (canvasScope.b.b as gc.b_2).A(offsetX, offsetY)
                        try {
                            painter.c(contentScope, scaledSize, 1f, null)
                        } finally {
                            (canvasScope.b.b as gc.b_2).A(-offsetX, -offsetY)
                        }
                    } finally {
                        hg.d_2.z(drawContext, previousSize)
                    }
                }
                // Called after either branch has drawn the painter.
                contentScope.a()
            }
        }
        return Unit
    }
}
