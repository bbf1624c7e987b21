package app.ui2

import app.core.MainViewModel
import app.model2.UserModelCommitment
import app.model2.UserModelSection

/** The confirmed removal of an open commitment (ActionRunner kind 3): the user model forgets it. */
class RemoveEntryAction(
    private val viewModel: MainViewModel,
    private val commitment: UserModelCommitment,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.forgetUserModelItem(UserModelSection.COMMITMENTS, commitment.id)
    }
}
