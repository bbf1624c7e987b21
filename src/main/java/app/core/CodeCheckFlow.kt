/*
 * Runs one of two account-code steps against a shared store and reports the outcome by updating
 * its state flow. Invoking the object either checks the code or joins with it. A successful check
 * saves the code as pendingSource and advances to the Join step. Joining records the code with the
 * current AI-help choice and advances to Ready. Failures become user-facing error text, and each
 * path clears its own busy flag in finally.
 */
package app.core

import app.model2.ApiException
import app.ui.TintResources
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import mathutil.CodeApi

internal class CodeCheckFlow(
    private val store: CodeStore,
    private val source: String,
    private val join: Boolean
) {
    suspend operator fun invoke() {
        if (join) joinFamily() else verify()
    }

    suspend fun verify() {
        val viewModel = store.viewModel
        val stateFlow = store.state
        try {
            val invite = CodeApi.checkCode(viewModel.baseUrl(), source)
            store.pendingSource = source
            stateFlow.update {
                it.copy(
                    invite = invite,
                    joinError = null,
                    step = AccountStep.Join
                )
            }
        } catch (error: CancellationException) {
            // This is rethrown before the generic Exception catch so that coroutine cancellation
            // is not turned into an error message.
            throw error
        } catch (error: ApiException) {
            stateFlow.update {
                val isSignedIn = viewModel.appStateFlow.value.isProfileReady
                it.copy(codeError = TintResources.errorMessage(error, isSignedIn))
            }
        } catch (error: Exception) {
            stateFlow.update {
                it.copy(
                    codeError = "Couldn't check the code. Check your connection and try again."
                )
            }
        } finally {
            // This runs on success, failure and cancellation alike, so checking never stays set.
            stateFlow.update { account -> account.copy(checking = false) }
        }
    }

    suspend fun joinFamily() {
        val viewModel = store.viewModel
        val stateFlow = store.state
        try {
            val allowHelp = store.aiSource.value.allowAI
            viewModel.recordChoice(source, allowHelp)
            stateFlow.update { it.copy(step = AccountStep.Ready) }
        } catch (error: CancellationException) {
            throw error
        } catch (error: ApiException) {
            // Being already in the family is shown as its own step rather than as an error.
            if (error.errorCode == "already_in_this_family") {
                stateFlow.update { it.copy(step = AccountStep.AlreadyMember) }
            } else {
                stateFlow.update {
                    val isSignedIn = viewModel.appStateFlow.value.isProfileReady
                    it.copy(joinError = TintResources.errorMessage(error, isSignedIn))
                }
            }
        } catch (error: Exception) {
            // Unlike verify, a generic failure here shows the exception's own message when it has
            // one.
            stateFlow.update {
                it.copy(
                    joinError = error.message ?: "Couldn't join. Check your connection and try again."
                )
            }
        } finally {
            stateFlow.update { account -> account.copy(joining = false) }
        }
    }
}
