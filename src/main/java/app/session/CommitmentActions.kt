package app.session

import app.core.MainViewModel
import app.model2.CommitmentStatus
import app.model2.UserModelCommitment

/** What a commitment row's buttons do (CommitmentRow): close the commitment as done or as dropped. */
class CommitmentActions(private val viewModel: MainViewModel) {
    fun markDone(commitment: UserModelCommitment) = viewModel.updateCommitment(commitment.id, CommitmentStatus.DONE)

    fun markDropped(commitment: UserModelCommitment) = viewModel.updateCommitment(commitment.id, CommitmentStatus.DROPPED)
}
