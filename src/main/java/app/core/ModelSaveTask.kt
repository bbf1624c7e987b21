/*
 * Fetches a pending task receipt. If one exists, it checks the account, opens tasks, hands the
 * task id to the callback and stores it. The selected conversation is synced afterwards, whether
 * or not the block throws.
 */
package app.core

import app.model2.AccountSession
import app.model2.ApiClient2

class ModelSaveTask(
    private val repository: AccountSession,
    private val viewModel: MainViewModel,
    private val callback: (String) -> Unit
) {

    suspend fun invoke(guard: AccountGuard, client: ApiClient2) {
        try {
            // A null receipt skips straight to the sync.
            repository.fetchTaskReceipt()?.let { receipt ->
                guard.checkAccount()
                viewModel.openTasks()
                callback(receipt.taskId)
                repository.saveTaskId(receipt.taskId)
            }
        } catch (err: Throwable) {
            // Sync also runs when the save fails, then the error is passed on
            MainViewModel.syncSelectedConversation(viewModel, repository)
            throw err
        }
        MainViewModel.syncSelectedConversation(viewModel, repository)
    }

}
