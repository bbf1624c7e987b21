package app.ui2

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.model2.BriefSource
import app.model2.ConversationMessage
import app.model2.DeliveredFile
import app.model2.TaskSummary

/**
 * One class holds many one-argument lambdas and variant picks which runs. Each branch casts its
 * argument, so a wrong type throws ClassCastException. An unlisted variant falls to the last
 * branch.
 */
class UiLambda(val variant: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> { p1 as SemanticsPropertyReceiver; l3.z.b(p1); return Unit }
            1 -> { p1 as SemanticsPropertyReceiver; l3.z.b(p1); return Unit }
            2 -> { p1 as SemanticsPropertyReceiver; l3.z.b(p1); return Unit }
            3 -> { p1 as SemanticsPropertyReceiver; l3.z.b(p1); return Unit }
            // Variants 4, 12 and 24 return an item's id, and variants 7, 14 and 16 return a title
            // or name.
            4 -> { p1 as ContentListItem; return p1.id }
            5 -> { p1 as qj.u_2; return p1.a }
            6 -> { p1 as SemanticsPropertyReceiver; l3.z.d(p1, "Branched from Main Chat"); return Unit }
            7 -> {
                p1 as BriefSource
                return p1.title
            }
            8 -> { p1 as SemanticsPropertyReceiver; l3.z.b(p1); return Unit }
            // The returned ResetFlagAction becomes the effect's dispose result.
            9 -> { p1 as DisposableEffectScope; return ResetFlagAction() }
            // Variants 10, 11, 17, 19, 21, 23 and 27 only check the argument type and return Unit.
            10 -> { p1 as String; return Unit }
            11 -> { p1 as SemanticsPropertyReceiver; return Unit }
            12 -> { p1 as ConversationMessage; return p1.id }
            13 -> { p1 as h0.i0_2; p1.a = 2400; p1.a(-0.2f, 0).b = h0.w_2.a; p1.a(1.2f, 1440); return Unit }
            14 -> { p1 as DeliveredFile
                return p1.name
            }
            15 -> { p1 as SemanticsPropertyReceiver; l3.z.d(p1, "Message delivery unconfirmed"); return Unit }
            16 -> { p1 as DeliveredFile
                return p1.name
            }
            17 -> { p1 as SemanticsPropertyReceiver; return Unit }
            18 -> { p1 as SemanticsPropertyReceiver; l3.z.d(p1, "Sending message"); return Unit }
            19 -> {
                val slot = p1 as Boolean
                val messageId = ButtonSize
                return Unit
            }
            20 -> { p1 as SemanticsPropertyReceiver; l3.z.f(p1, 0); return Unit }
            21 -> { p1 as String; return Unit }
            22 -> { p1 as SemanticsPropertyReceiver; l3.z.b(p1); return Unit }
            23 -> { val value = p1 as Long; return Unit }
            24 -> { p1 as TaskSummary; return p1.taskId }
            25,26 -> { p1 as SemanticsPropertyReceiver; l3.z.b(p1); return Unit }
            27 -> { p1 as SemanticsPropertyReceiver; return Unit }
            // Enter and exit use the same spec and differ only in the ToggleSettingLambda variant,
            // 2 or 3, built from the current boolean.
            28 -> {
                p1 as g0.s_2; val value = p1.c() as Boolean
                val enterSpec = h0.c_2.q(240, 6, null)
                val enterOffset = ToggleSettingLambda(value, 2)
                val defaultSlideSpec = g0.n0_2.a
                val enterSlide = androidx.fragment.app.t(enterOffset, 21)
                val enter = g0.s0_2(g0.d1_2(null, g0.b1_2(enterSlide, enterSpec), null, null, null, 125))
                val exitSpec = h0.c_2.q(240, 6, null)
                val exitOffset = ToggleSettingLambda(value, 3)
                val exitSlide = androidx.fragment.app.t(exitOffset, 22)
                return g0.j_2.c(enter, g0.t0_2(g0.d1_2(null, g0.b1_2(exitSlide, exitSpec), null, null, null, 125)))
            }
            else -> { p1 as SemanticsPropertyReceiver; l3.z.i(p1, 0); return Unit }
        }
    }
}
