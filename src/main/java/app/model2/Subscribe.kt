package app.model2

/** Asks for the live stream of a followed submission that has none open yet. */
data class Subscribe(val submissionId: String) : ProgressListener
