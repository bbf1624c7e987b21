/*
 * Dispatches on kind: 0 casts the argument to Gadget, clears state to null and opens the
 * gadget-live/ route with its pairingId; any other kind submits the argument as a String, then
 * sets state to false.
 */
package app.ui2

import app.model2.StringUtils
import app.model2.Gadget

class GadgetActionHandler(
    val onSubmit: (String) -> Unit,
    val state: androidx.compose.runtime.MutableState<Boolean?>,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val g = arg as Gadget
                state.value = null
                StringUtils.openRoute("gadget-live/", g.pairingId, onSubmit)
            }
            else -> {
                val u = arg as String
                onSubmit(u)
                state.value = false
            }
        }
    }
}
