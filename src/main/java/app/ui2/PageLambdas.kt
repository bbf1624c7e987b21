/*
 * Supplies three blocks chosen by kind, each driven by the provider function. Kind 0 draws the
 * tagged close button that calls provider on click. Kind 1 builds a clickable modifier that calls
 * provider. Any other kind measures a child with a minimum height read from provider. Each invoke
 * casts its three untyped arguments to the types its kind expects, so the caller must pass a
 * matching receiver, composer and flags.
 */
package app.ui2

import kotlin.jvm.functions.Function0 as Action
import kotlin.jvm.functions.Function3 as Action3
import kotlin.Unit as NoResult
import kotlin.collections.EmptyMap
import app.voiceinput.support.HelperUtils
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer.Companion as ComposerEmpty
import androidx.compose.runtime.StaticProvidableCompositionLocal as ChatThemeKey
import androidx.compose.foundation.ClickableKt as Clickables
import androidx.compose.foundation.Indication as Indicator
import androidx.compose.foundation.layout.RowScope as ButtonScope
import androidx.compose.material3.ButtonDefaults as ButtonStyles
import androidx.compose.material3.ButtonKt as Buttons
import androidx.compose.ui.layout.MeasureScope as ChatColumnLayout
import androidx.compose.ui.layout.Measurable as ChatSpacer
import app.placement.PlaceAction
import app.semantics.TestTags
import androidx.compose.foundation.interaction.MutableInteractionSource as InteractionState
import androidx.compose.ui.Modifier as BaseModifier
import androidx.compose.ui.Modifier as Modifier2
import androidx.compose.ui.unit.Constraints as CardSize
import androidx.compose.ui.unit.Dp as ChatRowSpacing
import androidx.compose.ui.unit.ConstraintsKt as ConstraintUtils
import kotlin.math.roundToInt

/** Page blocks selected by kind: the header close button, a clickable modifier and a measure step. */
class PageLambdas(val kind: Int, val provider: Action) : Action3 {
    override fun invoke(receiver: Any?, composer: Any?, flags: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = receiver as ButtonScope
                val p = composer as Composer
                val it = flags as Int
                // The body runs only when skipOrChanged returns true for the low flag bit and for
                // whether flags masked with 0x11 differs from 16. Otherwise the composer skips the
                // whole group, as it may when flags is exactly 16.
                if (p.skipOrChanged(it and 0x1, (it and 0x11) != 16)) {
                    val r = TestTags.tag(BaseModifier.instance, "plan.close")
                    val padding = ButtonStyles.padding
                    val colors = ButtonStyles.colors(0L, UiHelpers.inkColor(p), 0L, p, 13)
                    val content = PageHeaderParts.closeContent
                    // The provider becomes the button's click handler, and closeContent supplies
                    // what is drawn inside the button.
                    Buttons.button(this.provider, r, false, null, colors, null, content, p, 805306416, 492)
                } else {
                    p.skipToGroupEnd()
                }
                return NoResult.instance
            }
            1 -> {
                val target = receiver as Modifier2
                val p = composer as Composer
                val it = flags as Int
                p.startReplaceableGroup(-756081143)
                val indication = p.consume(ChatThemeKey.LocalComposeThemeKey) as Indicator?
                val source: InteractionState?
                if (indication != null) {
                    p.startReplaceableGroup(-1604682242)
                    p.endReplaceableGroup(false)
                    source = null
                } else {
                    p.startReplaceableGroup(-1604549624)
                    val slot = p.nextSlot()
                    // Reuses the source stored in the next slot, and creates one through
                    // HelperUtils.createSource only while that slot is still empty.
                    source = (if (slot == ComposerEmpty.instance) HelperUtils.createSource(p) else slot) as InteractionState
                    p.endReplaceableGroup(false)
                }
                val r = Clickables.clickableWith(BaseModifier.instance, source, indication, true, null, null, this.provider)
                // Closes the outer group opened before the local was consumed. For this kind the
                // result is the modifier, not Unit.
                p.endReplaceableGroup(false)
                return r
            }
            else -> {
                val measureScope = receiver as ChatColumnLayout
                val measurable = composer as ChatSpacer
                val constraints = flags as CardSize
                // The provided spacing becomes the minimum height unless it is unspecified (NaN).
                val spacing = (this.provider.invoke() as ChatRowSpacing).value
                val packed = constraints.value
                // Example: a spacing of 12 dp at density 2 gives 24 px, and constrainHeight clamps
                // that into the incoming height range, so a maximum height of 20 yields 20.
                val minHeight = ConstraintUtils.constrainHeight(if (!ChatRowSpacing.equal(spacing, Float.NaN)) measureScope.toPx(spacing).roundToInt() else 0, packed)
                val placed = measurable.measure(CardSize.copy(constraints.value, 0, 0, minHeight, 0, 11))
                val width = placed.width
                val height = placed.height
                val placeAction = PlaceAction(placed, 5)
                // The layout takes exactly the child's measured width and height, and PlaceAction
                // positions the measured child.
                return measureScope.layout(width, height, EmptyMap.instance, placeAction)
            }
        }
    }
}
