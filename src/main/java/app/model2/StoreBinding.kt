/*
 * Function object that has a SubmissionTracker follow the wrapped receipt's submissionId; both
 * kind branches make the same call.
 */
package app.model2

class StoreBinding(
    val source: MessageReceipt,
    val kind: Int,
) : Function1<SubmissionTracker, Any?> {
    override fun invoke(tracker: SubmissionTracker): Any? {
        return when (this.kind) {
            0 -> tracker.follow(this.source.submissionId)
            else -> tracker.follow(this.source.submissionId)
        }
    }
}
