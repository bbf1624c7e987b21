/*
 * Shares one MutableIntState between two kinds: kind 0 builds a content description from it, and
 * any other kind stores the height of an IntSize argument in it.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.IntSize

class ScrollSemantics(val unreadState: MutableIntState, val kind: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val receiver = arg as SemanticsPropertyReceiver
                // A count of 0 reads "Scroll to bottom"; 3 reads "3 new messages. Scroll to
                // bottom".
                receiver.contentDescription = (
                    if (unreadState.intValue == 0) "Scroll to bottom"
                    else "${unreadState.intValue} new messages. Scroll to bottom"
                )
            }
            else -> {
                // Lower 32 bits of the packed value.
                val height = (arg as IntSize).height
                unreadState.intValue = height
            }
        }
        return Unit
    }
}
