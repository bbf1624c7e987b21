/*
 * Loads the gadget list through ApiClient and writes it into MainViewModel state only if this
 * request's gadgetId still equals store.currentGadgetId. It then sorts the list into no gadgets,
 * none active, one active or several active, and passes that result to onResult. The result is
 * delivered even when the state write was skipped.
 */
package app.core

import app.model2.ApiClient
import app.model2.Gadget
import app.model2.GadgetSelection
import app.model2.MultipleActiveGadgets
import app.model2.NoActiveGadgets
import app.model2.NoGadgetsResult
import app.model2.SingleActiveGadget
import kotlinx.coroutines.flow.update

internal class GadgetSelectionFlow(
    val gadgetId: Int,
    val store: MainViewModel,
    val onResult: (GadgetSelection) -> Unit,
) : suspend (RequestContext, ApiClient) -> Unit {
    override suspend fun invoke(context: RequestContext, source: ApiClient) {
        val gadgets: List<Gadget> = source.fetchGadgets()
        // Checked after the fetch and before any state write or callback.
        context.ensureActive()
        // Only the request that is still current may write the gadget list into the state.
        if (this.gadgetId == this.store.currentGadgetId) {
            this.store.state.update { value -> value.copy(gadgets = gadgets) }
        }
        val result: GadgetSelection
        if (gadgets.isEmpty()) {
            result = NoGadgetsResult
        } else {
            val active = ArrayList<Gadget>()
            for (gadget in gadgets) {
                if (gadget.isActive) {
                    active.add(gadget)
                }
            }
            // For example, three gadgets with one active give SingleActiveGadget holding that one;
            // two active give MultipleActiveGadgets with both, in list order.
            result = when (active.size) {
                0 -> NoActiveGadgets
                1 -> SingleActiveGadget(active.single())
                else -> MultipleActiveGadgets(active)
            }
        }
        this.onResult.invoke(result)
    }
}
