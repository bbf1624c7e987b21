/*
 * Applies the model filter through the client and stores the returned enabled flag in the view
 * model's briefs for this query and locale. On any failure other than cancellation, the briefs get
 * !invert instead and the error is rethrown.
 */
package app.core

import app.model2.ApiClient2
import app.support.TextUtils2
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

class ModelFilterTask(
    private val viewModel: MainViewModel,
    private val query: String,
    private val locale: String,
    private val invert: Boolean
) {

    suspend fun invoke(flow: AccountGuard, model: ApiClient2) {
        try {
            val enabled = model.applyModelFilter(query, locale, invert)
            // This runs after the filter call, so a failed account check also takes the failure
            // path.
            flow.checkAccount()
            applyFilterState(enabled)
        } catch (err: CancellationException) {
            throw err
        } catch (ex: Exception) {
            // On failure, store the opposite of the requested value
            applyFilterState(!invert)
            throw ex
        }
    }

    private fun applyFilterState(enabled: Boolean) {
        viewModel.stateFlow.update { curr ->
            val uniqueBriefs = TextUtils2.updateCardInBrief(curr.briefs, enabled, query, locale)
            curr.copy(briefs = uniqueBriefs)
        }
    }

}
