/*
 * Dispatches on kind: 0 forwards a Boolean to onChange's current function and clears owner.state
 * when it is false; other kinds pass the argument, "Message actions" and a SwitchingTask to
 * l3.z.c.
 */
package app.ui2

import app.model.SwitchingTask

class MessageActionsHandler(
    val owner: ChatPadding,
    val onChange: p1.t0_2<(Boolean) -> Unit>,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val showReactions = arg as Boolean
                onChange.value.let { fn ->
                    fn(showReactions)
                    if (!showReactions) owner.state.value = null
                }
            }
            else -> {
                val semantics = arg as l3.b0_2
                l3.z.c(semantics, "Message actions", SwitchingTask(25, owner, onChange))
            }
        }
    }
}
