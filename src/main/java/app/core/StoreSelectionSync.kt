/*
 * Sends a FamilyUpdate through MathUtils.updateFamily, then clears isUpdating and stores the
 * returned details, but only if the selected family in the state still has the passed family's id.
 * The done flag is set last.
 */
package app.core

import app.common.MathUtils
import app.model2.ApiClient
import app.model2.Family
import app.model2.FamilyUpdate
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update

internal class StoreSelectionSync(
    val param: FamilyUpdate,
    val store: MainViewModel,
    val done: Ref.BooleanRef,
) : suspend (RequestContext, ApiClient, Family) -> Unit {
    override suspend fun invoke(context: RequestContext, source: ApiClient, family: Family) {
        val updated = MathUtils.updateFamily(source, param)
        context.ensureActive()
        store.state.update { value ->
            val selection = value.family
            // Only touch the selection if it still refers to the same family.
            if (selection != null && selection.id == family.id) {
                value.copy(family = selection.copy(isUpdating = false, details = updated.details))
            } else {
                value
            }
        }
        // Reached only when the update and the state write finished without throwing; otherwise
        // done stays as it was.
        this.done.element = true
    }
}
