package app.model2

/**
 * A commitment's status as the backend takes it (`user-model/commitments/{id}` {"status": value});
 * UserModel.openCommitments keeps the "open" ones.
 */
enum class CommitmentStatus(val value: String) {
    OPEN("open"),
    DONE("done"),
    DROPPED("dropped"),
}
