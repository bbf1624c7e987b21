package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class UserModel(
    val portrait: String = "",
    val threads: List<UserModelThread> = emptyList(),
    val commitments: List<UserModelCommitment> = emptyList(),
    val people: List<UserModelPerson> = emptyList()
) {
    /**
     * This is filtered again on every read. Only the exact, case-sensitive status "open" counts.
     */
    val openCommitments: List<UserModelCommitment>
        get() = commitments.filter { commitment ->
            commitment.status == "open"
        }
}
