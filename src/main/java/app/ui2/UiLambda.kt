/*
 * A single function object whose integer variant selects one of many small Compose callbacks:
 * semantics setters, key selectors for lists, a keyframe configuration and a vertical slide
 * transition. Each branch casts its argument to the type it expects, so passing another type
 * throws ClassCastException.
 */
package app.ui2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.model2.BriefSource
import app.model2.ConversationMessage
import app.model2.DeliveredFile
import app.model2.TaskSummary

class UiLambda(val variant: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> { p1 as SemanticsPropertyReceiver; p1.heading(); return Unit }
            1 -> { p1 as SemanticsPropertyReceiver; p1.heading(); return Unit }
            2 -> { p1 as SemanticsPropertyReceiver; p1.heading(); return Unit }
            3 -> { p1 as SemanticsPropertyReceiver; p1.heading(); return Unit }
            // Variants 4, 5, 7, 12, 14, 16 and 24 return a key or label taken from the item, such
            // as an id, an index, a title, a file name or a task id.
            4 -> { p1 as ContentListItem; return p1.id }
            5 -> { p1 as IndexedValue<*>; return p1.index }
            6 -> { p1 as SemanticsPropertyReceiver; p1.contentDescription = "Branched from Main Chat"; return Unit }
            7 -> {
                p1 as BriefSource
                return p1.title
            }
            8 -> { p1 as SemanticsPropertyReceiver; p1.heading(); return Unit }
            // Returns a new ResetFlagAction each time the effect runs.
            9 -> { p1 as DisposableEffectScope; return ResetFlagAction() }
            // Variants 10, 11, 17, 19, 21, 23 and 27 only cast their argument and return Unit.
            10 -> { p1 as String; return Unit }
            11 -> { p1 as SemanticsPropertyReceiver; return Unit }
            12 -> { p1 as ConversationMessage; return p1.id }
            // Runs 2400 ms: it starts at -0.2, eases with FastOutSlowInEasing and reaches 1.2 at
            // 1440 ms, and the final 960 ms have no keyframe set here.
            13 -> { p1 as KeyframesSpec.KeyframesSpecConfig<Float>; p1.durationMillis = 2400; p1.run { (-0.2f at 0) using FastOutSlowInEasing }; p1.run { 1.2f at 1440 }; return Unit }
            14 -> { p1 as DeliveredFile
                return p1.name
            }
            15 -> { p1 as SemanticsPropertyReceiver; p1.contentDescription = "Message delivery unconfirmed"; return Unit }
            16 -> { p1 as DeliveredFile
                return p1.name
            }
            17 -> { p1 as SemanticsPropertyReceiver; return Unit }
            18 -> { p1 as SemanticsPropertyReceiver; p1.contentDescription = "Sending message"; return Unit }
            19 -> {
                val slot = p1 as Boolean
                val messageId = ButtonSize
                return Unit
            }
            // Polite makes accessibility services announce changes to this node without
            // interrupting current speech.
            20 -> { p1 as SemanticsPropertyReceiver; p1.liveRegion = LiveRegionMode.Polite; return Unit }
            21 -> { p1 as String; return Unit }
            22 -> { p1 as SemanticsPropertyReceiver; p1.heading(); return Unit }
            23 -> { val value = p1 as Long; return Unit }
            24 -> { p1 as TaskSummary; return p1.taskId }
            25,26 -> { p1 as SemanticsPropertyReceiver; p1.heading(); return Unit }
            27 -> { p1 as SemanticsPropertyReceiver; return Unit }
            28 -> {
                // The target state must be a Boolean; it is passed to the ToggleSettingLambda
                // offset functions, which receive the content height in pixels and must return an
                // Int.
                p1 as AnimatedContentTransitionScope<*>; val value = p1.targetState as Boolean
                val enterSpec = tween<IntOffset>(240)
                val enterOffset = ToggleSettingLambda(value, 2)
                val enterSlide = { h: Int -> enterOffset(h) as Int }
                val enter = slideInVertically(enterSpec, enterSlide)
                val exitSpec = tween<IntOffset>(240)
                val exitOffset = ToggleSettingLambda(value, 3)
                val exitSlide = { h: Int -> exitOffset(h) as Int }
                // Enter and exit both use a 240 ms tween and run together as one ContentTransform.
                return enter togetherWith slideOutVertically(exitSpec, exitSlide)
            }
            else -> { p1 as SemanticsPropertyReceiver; p1.role = Role.Button; return Unit }
        }
    }
}
