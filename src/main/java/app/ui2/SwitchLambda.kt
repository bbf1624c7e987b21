/*
 * One lambda class serves many Compose callbacks. kind picks a branch, captured holds the single
 * object that branch needs, and flag is the boolean it reads. invoke casts the receiver to
 * whatever that branch expects, either semantics, a graphics layer, a draw scope or a toggle
 * scope. Depending on the branch, it fills semantics properties, sets layer scale and alpha, draws
 * a dot-grid level meter, or enables controls and returns a ToggleRegistration. Kind 0 alone
 * ignores the receiver.
 */
package app.ui2

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.stateDescription
import app.controls.SliderModel
import app.controls.SwitchAction
import app.flags.SecondaryControl
import app.model2.ActionTask
import app.scope.ToggleScope
import app.switches.PrimaryControl
import app.toggle.SidebarState
import app.toggle.TogglePair
import app.toggle.ToggleRegistration
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class SwitchLambda(
    val captured: Any?,
    val flag: Boolean,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Takes the same fields with flag first and forwards them to the primary constructor.
     */
    constructor(flag: Boolean, captured: Any?, kind: Int) : this(captured, flag, kind)

    override fun invoke(receiver: Any?): Any {
        when (this.kind) {
            0 -> {
                return DialogEffect(this.flag, this.captured as DialogController)
            }
            1 -> {
                val motion = this.captured as DragAnchorController
                val semantics = receiver as SemanticsPropertyReceiver
                // There is exactly one custom action, and flag picks both its label and the
                // ActionTask's direction, which gets the same controller and flag.
                val actions = listOf(
                    CustomAccessibilityAction(
                        if (this.flag) "Show the map" else "Show more",
                        ActionTask(motion, this.flag),
                    )
                )
                semantics.customActions = actions
                return Unit
            }
            2 -> {
                val section = this.captured as RecapSection
                val semantics = receiver as SemanticsPropertyReceiver
                semantics.contentDescription = section.title
                semantics.selected = this.flag
                return Unit
            }
            3 -> {
                val pressed = this.captured as State<Boolean>
                val layer = receiver as GraphicsLayerScope
                // A pressed state shrinks both axes to 94%, because scaleY copies scaleX; flag
                // separately dims alpha to 0.6.
                layer.scaleX = if (pressed.value) 0.94f else 1.0f
                layer.scaleY = layer.scaleX
                layer.alpha = if (this.flag) 0.6f else 1.0f
                return Unit
            }
            4 -> {
                val option = this.captured as ReplyFeedbackOption
                val semantics = receiver as SemanticsPropertyReceiver
                semantics.contentDescription = option.label
                semantics.selected = this.flag
                return Unit
            }
            5 -> {
                val samples = this.captured as List<*>
                val drawScope = receiver as DrawScope
                // Grid of 11 dot rows; each column lights the rows around the middle according to its sample.
                val cell = drawScope.size.height / 11
                // Example: height 110 gives cell 10, and width 205 gives 20 columns and offsetX
                // 2.5, which centres the grid. max keeps at least one column when width is below
                // one cell.
                val columns = max(1, (drawScope.size.width / cell).toInt())
                // With cell 10 the dot is 6.7, and it never goes below 1.
                val dot = max(1.0f, 0.67f * cell)
                val offsetX = (drawScope.size.width - columns * cell) / 2f
                // Empty samples give 32 zero levels, so every dot draws at the dim 0.1 alpha.
                // Otherwise the levels come from qj.m_2.J1 called with 32 and the samples.
                val levels: List<*> = if (samples.isEmpty()) {
                    List(32) { 0.0f }
                } else {
                    qj.m_2.J1(32, samples)
                }
                for (column in 0 until columns) {
                    // Column indexes map proportionally into levels: 32 levels over 20 columns
                    // sends column 10 to index 16, and min keeps the index in range.
                    val level = (levels[min(levels.size - 1, levels.size * column / columns)] as Number).toFloat()
                    // Reach counts rows out from middle row 5, so level 0.4 gives reach 2.0 and
                    // lights rows 3 to 7.
                    val reach = level * 5
                    val x = column.toFloat()
                    // The fraction runs from 0 at the first column to 1 at the last, and max(1, …)
                    // prevents division by zero with one column.
                    val fraction = x / max(1, columns - 1)
                    for (row in 0 until 11) {
                        val color = levelBarColor.copy(
                            alpha = if (level > 0.015f && abs(row - 5) <= reach) {
                                (0.52f * fraction + 0.48f) * (if (this.flag) 1.0f else 0.55f)
                            } else {
                                0.1f
                            }
                        )
                        val inset = (cell - dot) / 2f
                        // The corner radius is capped at 0.8 however large the dot.
                        val radius = min(0.8f, 0.15f * dot)
                        drawScope.drawRoundRect(
                            color = color,
                            topLeft = Offset(x * cell + offsetX + inset, row * cell + inset),
                            size = Size(dot, dot),
                            cornerRadius = CornerRadius(radius, radius),
                        )
                    }
                }
                return Unit
            }
            6 -> {
                val model = this.captured as SliderModel
                val semantics = receiver as SemanticsPropertyReceiver
                if (!this.flag) {
                    semantics.disabled()
                }
                // Progress is rounded to two decimals: 0.4567 becomes 45.67, rounds to 46, then
                // reads 0.46.
                semantics.stateDescription = ((model.progress.floatValue * 100).roundToInt() / 100.0f).toString()
                // Set-progress requests are handled by a SwitchAction built from the same model
                // with argument 1.
                semantics[SemanticsActions.SetProgress] = AccessibilityAction(null, SwitchAction(model, 1))
                return Unit
            }
            7 -> {
                val toggles = this.captured as TogglePair
                val scope = receiver as ToggleScope
                (toggles.first as PrimaryControl).setEnabled(this.flag)
                (toggles.second as SecondaryControl).setEnabled(this.flag)
                return ToggleRegistration(scope, toggles, 0)
            }
            else -> {
                // Every kind other than 0 to 7 falls into this sidebar branch.
                val sidebar = this.captured as SidebarState
                val scope = receiver as ToggleScope
                sidebar.setActive(this.flag)
                return ToggleRegistration(scope, sidebar, 1)
            }
        }
    }
}
