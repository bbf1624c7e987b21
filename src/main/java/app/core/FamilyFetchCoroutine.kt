/*
 * Runs a family fetch through the account session and, on success, advances the task scope, opens
 * the task view, hands the new task id to the callback and stores it. A shared BooleanRef is
 * passed into SwitchingTask(12, ...). If an exception escapes while that flag is still false,
 * onFailure runs before the exception is rethrown. In every case the selected conversation is
 * resynced at the end.
 */
package app.core

import app.model2.AccountSession
import app.model2.ApiClient2
import app.model2.FeedTaskSource
import app.model2.ScreenActionLambda
import app.model2.TaskReceipt
import app.ui2.SelectionAction
import kotlin.jvm.internal.Ref

internal class FamilyFetchCoroutine(
    private val api: AccountSession,
    private val familyId: String,
    private val members: ArrayList<Any?>,
    private val request: FeedTaskSource,
    private val items: ArrayList<Any?>,
    private val viewModel: MainViewModel,
    private val callback: ScreenActionLambda,
    private val onFailure: () -> Unit,
    private val updater: SelectionAction,
) {
    suspend operator fun invoke(scope: TaskScope, client: ApiClient2) {
        val succeeded: Ref.BooleanRef = Ref.BooleanRef()
        try {
            val receipt: TaskReceipt = api.fetchFamily(
                familyId = this.familyId,
                members = this.members,
                request = this.request,
                namespaces = this.items,
                onCertificate = SwitchingTask(12, succeeded, this.updater),
            )
            scope.proceed()
            viewModel.openTasks()
            callback(receipt.taskId)
            api.storeTask(receipt.taskId)
        } catch (e: Exception) {
            if (!succeeded.element) {
                onFailure()
            }
            throw e
        } finally {
            // Runs after both success and failure, so the resync never depends on the fetch or the
            // later steps finishing.
            viewModel.syncSelectedConversation(api)
        }
    }
}
