package app.ui2

import app.core.MainViewModel
import app.model2.UserModelCommitment
import app.model2.UserModelPerson
import app.model2.UserModelSection
import app.model2.UserModelThread

/**
 * The confirmed removal of a user-model item (ActionRunner kinds 1 and 2, the third part of the
 * "Remove ...?" prompt): kind 0 forgets a thread the user is working on, any other kind a person.
 */
class RemoveItemAction(private val kind: Int, private val viewModel: MainViewModel, private val item: Any) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> viewModel.forgetUserModelItem(UserModelSection.THREADS, (item as UserModelThread).id)
            else -> viewModel.forgetUserModelItem(UserModelSection.PEOPLE, (item as UserModelPerson).id)
        }
    }
}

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
