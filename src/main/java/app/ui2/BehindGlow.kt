/*
 * Draws a pill-shaped glow behind a horizontal span whose start comes from offsetState and whose
 * length comes from visibleState, widening it with the span's velocity and a pulse value. Each
 * draw builds one top-left, size and radius triple. It always paints a base fill, and once the
 * computed alpha is positive it adds a tinted fill and a 1 dp outline.
 */
package app.ui2

import androidx.compose.animation.core.Animatable as AlphaAnimator
import androidx.compose.runtime.MutableState as EntryHolder
import androidx.compose.ui.graphics.Color as Color2
import androidx.compose.ui.graphics.drawscope.DrawScope as PaintScope
import androidx.compose.ui.graphics.drawscope.Stroke as StrokeStyle
import lang.Pair2
import numbers.MathUtils

class BehindGlow(
    val visibleState: AlphaAnimator,
    val onTap: Pair2?,
    val offsetState: AlphaAnimator,
    val size: Long,
    val glowColor: Long,
    val pulseState: EntryHolder,
) : (PaintScope) -> Unit {
    override fun invoke(drawScope: PaintScope) {
        if ((visibleState.currentValue() as Number).toFloat() == 0f) return
        onTap ?: return
        // Velocity is divided by 5000 and capped at 0.35, so a velocity of 1000 gives 0.2 and 2500
        // gives 0.35; faster motion widens the glow and shortens its height.
        val velocityNormalized = (kotlin.math.abs(
            (offsetState.converter.toValue.invoke(offsetState.state.velocity) as Number).toFloat()
        ) / 5000f).coerceAtMost(0.35f)
        val glowWidthBase = (1f + (pulseState.value as Number).toFloat() * 0.06f) * ((1f + velocityNormalized) * (visibleState.currentValue() as Number).toFloat())
        val iconBase = (1f + (pulseState.value as Number).toFloat() * 0.06f) * (drawScope.dpToPx(HomeScreenActivity.padding) * (1f - velocityNormalized * 0.22f))
        // This centers the widened glow on the span so extra width spreads equally to both sides;
        // barX then clamps it to stay inside the draw area's width.
        val cx = (offsetState.currentValue() as Number).toFloat() + (visibleState.currentValue() as Number).toFloat() / 2f - glowWidthBase / 2f
        // The draw area size is packed as width (high 32 bits) and height (low 32 bits)
        val cy = ((Float.fromBits((drawScope.areaSize() and 0xFFFFFFFFL).toInt()) - iconBase) / 2f)
        val barX = MathUtils.clamp(cx, 0f, (Float.fromBits((drawScope.areaSize() shr 32).toInt()) - glowWidthBase).coerceAtLeast(0f))
        // Pack two floats into one long: first value in the high bits, second in the low bits
        val glowTl = (barX.toRawBits().toLong() shl 32) or (cy.toRawBits().toLong() and 0xFFFFFFFFL)
        val glowSz = (glowWidthBase.toRawBits().toLong() shl 32) or (iconBase.toRawBits().toLong() and 0xFFFFFFFFL)
        // Both corner radii are half the height, which gives fully rounded ends.
        val radius = ((iconBase / 2f).toRawBits().toLong() shl 32) or ((iconBase / 2f).toRawBits().toLong() and 0xFFFFFFFFL)
        PaintScope.drawRoundedRect(drawScope, size, glowTl, glowSz, radius, null, 240)
        // With a speed of 0.2 and a pulse of 0.3, alpha is 0.7, so the fill uses 0.049 and the
        // outline 0.112.
        val glowAlpha = (velocityNormalized * 2f + (pulseState.value as Number).toFloat()).coerceAtMost(1f)
        if (glowAlpha > 0f) {
            PaintScope.drawRoundedRect(drawScope, Color2.withAlpha(0.07f * glowAlpha, glowColor), glowTl, glowSz, radius, null, 240)
            val strokeAlpha = glowAlpha * 0.16f
            val strokeColor = Color2.withAlpha(strokeAlpha, glowColor)
            PaintScope.drawRoundedRect(drawScope, strokeColor, glowTl, glowSz, radius, StrokeStyle(drawScope.intDpToPx(1), 0f, 0, 0, null, 30), 224)
        }
    }
}
