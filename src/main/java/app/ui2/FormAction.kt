/*
 * Runs one of two form actions, chosen by which constructor was used; both share the same four
 * state holders. Case 0 trims the name and address text, stamps the current time and hands a
 * BriefLocation to LocationActions.saveLocation with the success and error holders. Case 1 reuses
 * nameState and addressState as Boolean flags. It then either reports false through an h0.d0_2
 * callback or passes the API client, the account id and that callback to ok.z.z on the view
 * model's scope.
 */
package app.ui2

import app.core.AppState
import app.core.MainViewModel
import app.model2.BriefLocation
import app.model2.TextFormats
import java.time.Instant

class FormAction private constructor(
    val caseIndex: Int,
    val viewModel: MainViewModel,
    val nameState: p1.t0_2<Any?>,
    val addressState: p1.t0_2<Any?>,
    val onSuccess: p1.t0_2<Any?>,
    val onError: p1.t0_2<Any?>,
) : () -> Unit {

    constructor(
        nameState: p1.t0_2<Any?>,
        addressState: p1.t0_2<Any?>,
        viewModel: MainViewModel,
        onSuccess: p1.t0_2<Any?>,
        onError: p1.t0_2<Any?>,
    ) : this(0, viewModel, nameState, addressState, onSuccess, onError)

    /**
     * Same parameter types as the constructor above in a different order; putting viewModel first
     * selects case 1, so reordering the arguments changes behaviour without a compile error.
     */
    constructor(
        viewModel: MainViewModel,
        nameState: p1.t0_2<Any?>,
        addressState: p1.t0_2<Any?>,
        onSuccess: p1.t0_2<Any?>,
        onError: p1.t0_2<Any?>,
    ) : this(1, viewModel, nameState, addressState, onSuccess, onError)

    override fun invoke() {
        when (caseIndex) {
            0 -> {
                // In case 0 both holders must contain Strings, while case 1 stores Booleans in the
                // same fields.
                val name = (nameState.value as String).trim()
                val address = (addressState.value as String).trim()
                val instant = Instant.now()
                val detectedAt: String = TextFormats.formatInstant(instant)
                val location = BriefLocation(name, address, detectedAt, "manual")
                LocationActions.saveLocation(viewModel, onSuccess, onError, location)
            }

            else -> {
                // These are set before any check, so the flags change even when onDone then
                // reports false at once.
                nameState.value = true
                addressState.value = false
                val onDone = h0.d0_2(
                    nameState,
                    onSuccess,
                    onError,
                    addressState,
                    13,
                )
                val client = viewModel.apiClient
                // A missing client, a missing account and a missing account id each end in
                // onDone(false), the same outcome.
                if (client == null) {
                    onDone.invoke(false)
                } else {
                    val account = (viewModel.appStore.state.value as AppState).account
                    if (account != null) {
                        val accountId = account.accountId()
                        if (accountId != null) {
                            ok.z.z(
                                viewModel.scope,
                                null,
                                null,
                                androidx.lifecycle.p0_2(client, viewModel, accountId, onDone, null, 14),
                                3,
                            )
                        } else {
                            onDone.invoke(false)
                        }
                    } else {
                        onDone.invoke(false)
                    }
                }
            }
        }
    }
}
