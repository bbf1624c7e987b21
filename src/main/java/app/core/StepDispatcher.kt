/*
 * Wraps one step as a callable. Mode 1 launches a PageLoadTask for the step on the view model's
 * scope. Any other mode returns whether the step is the current one for the selected account.
 */
package app.core

import kotlinx.coroutines.launch

class StepDispatcher(
    private val stepIndex: Int,
    private val viewModel: MainViewModel,
    private val step: Account,
    private val mode: Int,
) : () -> Any {

    /**
     * The secondary constructor always uses mode 1.
     */
    constructor(viewModel: MainViewModel, stepIndex: Int, step: Account) : this(stepIndex, viewModel, step, 1)

    override fun invoke(): Any = when (mode) {
        1 -> {
            viewModel.scope.launch(
                block = PageLoadTask(
                    stepIndex = stepIndex,
                    viewModel = viewModel,
                    step = step,
                ),
            )
            Unit
        }
        // Any other mode reports whether this step is the current one for the selected account.
        else -> stepIndex == viewModel.currentStepIndex &&
            viewModel.accountStore.state.value.account?.id == step.id
    }
}
