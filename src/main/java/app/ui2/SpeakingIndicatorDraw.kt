/*
 * Paints a round assistant indicator in layers whose drawing order decides what covers what: an
 * optional dashed ring, a soft glow, the core gradient and an optional sweep shimmer. The
 * assistant state picks which layers appear and how strong the glow is. pulseAmplitude is read as
 * a rotation angle in degrees for both rotating layers, so animating it spins them. High contrast
 * swaps the theme accent pair for fixed colours.
 */
package app.ui2

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp

/**
 * Draws the assistant orb: a rotating dashed ring while acting, a glow below it,
 * the core gradient and a rotating shimmer while thinking.
 */
class SpeakingIndicatorDraw(
    val state: AssistantState,
    val isHighContrast: Boolean,
    val primaryColor: Color,
    val secondaryColor: Color,
    val pulseAmplitude: State<Float>,
    val origin: Color,
    val palette: ThemePalette) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val o = origin
            val p = palette
            val cx = size.width / 2f
            val cy = size.height / 2f
            val centerAlive = Offset(cx, cy)
            // Every size comes from this 84dp core radius; for example the dashed ring sits at
            // 94dp and the glow spans 114dp.
            val innerR = 84.dp.toPx()

            if (state == AssistantState.ACTING) {
                // The dashes are 40dp on and 24dp off, with a 4dp round-capped stroke, so turning
                // the ring makes its gaps travel around the core.
                rotate(pulseAmplitude.value, centerAlive) {
                    drawCircle(
                        color = o,
                        radius = 10.dp.toPx() + innerR,
                        center = centerAlive,
                        style = Stroke(
                            width = 4.dp.toPx(),
                            cap = StrokeCap.Round,
                            pathEffect = PathEffect.dashPathEffect(
                                floatArrayOf(40.dp.toPx(), 24.dp.toPx()),
                                0f
                            )
                        )
                    )
                }
            }

            // Only the glow and the non-speaking core use these substitutes; the speaking gradient
            // and the thinking shimmer still read the theme colours directly.
            val accent = if (isHighContrast) Color(0xFF8A8F8C) else primaryColor
            val accentA = if (isHighContrast) Color(0xFFC9CCCA) else secondaryColor
            // The glow is centred 10dp below the core and drawn before it, so it shows as a halo
            // that reaches further below than above and fades to transparent at its rim.
            val swipePt = centerAlive.copy(y = 10.dp.toPx() + centerAlive.y)
            val glowRadius = 30.dp.toPx() + innerR
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(accent.copy(alpha = if (state == AssistantState.SPEAKING) 0.5f else 0.3f), accent.copy(alpha = 0f)),
                    center = swipePt,
                    radius = glowRadius
                ),
                radius = glowRadius,
                center = swipePt
            )

            // Both gradients put their highlight up and left of centre: speaking offsets by 0.2
            // and 0.3 of innerR with radius about 109dp, the other states by 0.3 and 0.4 with
            // radius about 118dp.
            val gradientBrush = if (state == AssistantState.SPEAKING) {
                Brush.radialGradient(
                    colors = listOf(Color.White, secondaryColor, primaryColor),
                    center = Offset(centerAlive.x - innerR * 0.2f, centerAlive.y - innerR * 0.3f),
                    radius = innerR * 1.3f
                )
            } else {
                Brush.radialGradient(
                    colors = listOf(accentA, accent, accent.copy(alpha = 0.85f)),
                    center = Offset(centerAlive.x - innerR * 0.3f, centerAlive.y - innerR * 0.4f),
                    radius = innerR * 1.4f
                )
            }
            drawCircle(brush = gradientBrush, radius = innerR, center = centerAlive)

            // The shimmer is drawn over the core at the same radius, and its colour list ends
            // where it starts so the sweep shows no seam.
            if (state == AssistantState.THINKING) {
                rotate(pulseAmplitude.value, centerAlive) {
                    val shimmerColors = listOf(primaryColor, p.highlight, secondaryColor, primaryColor)
                    drawCircle(
                        brush = Brush.sweepGradient(colors = shimmerColors, center = centerAlive),
                        radius = innerR,
                        center = centerAlive
                    )
                }
            }
        }
    }
}
