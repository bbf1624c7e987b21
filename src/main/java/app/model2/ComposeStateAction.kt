package app.model2

import kotlin.jvm.internal.Ref

// One callback shared by three lambdas over the same captured flag; [kind] selects which one runs.
class ComposeStateAction(
    val flagRef: Ref.BooleanRef,
    val kind: Int,
) : Function1<@ParameterName(name = "it") Any?, Any?> {
    /**
     * Only one branch runs per instance, so the three lambdas share the flag without each needing
     * its own callback class.
     */
    override fun invoke(it: Any?): Any? = when (kind) {
        0 -> {
            val s = it as ConversationState
            s.copy(
                outgoing = flagRef.element,
                pendingVoice = s.pendingVoice?.copy(capturing = false),
            )
        }

        1 -> {
            val stopped = it as d3.e2_2
            // Latches: once the flag is true it is never reset here, so later values are ignored.
            if (!flagRef.element) flagRef.element = (stopped as l0.x1_2).D
            flagRef.element.not()
        }

        else -> {
            // Only a non-empty string clears the flag; an empty one leaves it unchanged.
            if ((it as j1.r_2).f.a.a.b.length > 0) flagRef.element = false
            Unit
        }
    }
}
