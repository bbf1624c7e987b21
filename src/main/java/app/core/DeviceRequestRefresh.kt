package app.core

import kotlinx.coroutines.CoroutineScope

/**
 * StepDispatcher kind 1's launched block: the first refresh of the device-request tracker made for
 * [step] under generation [stepIndex] (MainViewModel.deviceRequests); a newer generation skips it,
 * and an account change during it ends it (RequestTracker.checkConnection).
 */
fun PageLoadTask(stepIndex: Int, viewModel: MainViewModel, step: Account): suspend CoroutineScope.() -> Unit = {
    val tracker = viewModel.deviceRequests.value
    if (stepIndex == viewModel.currentStepIndex && viewModel.accountStore.state.value.account?.id == step.id) {
        tracker?.refreshRequests()
    }
}
