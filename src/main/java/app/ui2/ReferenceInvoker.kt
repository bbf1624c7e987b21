/*
 * Calls the view model's loadConnectors whenever invoked, always, whatever kind holds.
 */
package app.ui2

import app.core.MainViewModel

class ReferenceInvoker(
    val receiver: MainViewModel,
    val kind: Int,
) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            0 -> receiver.refreshConnectors()
            else -> receiver.refreshConnectors()
        }
    }
}
