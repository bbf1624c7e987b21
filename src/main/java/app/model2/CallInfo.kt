package app.model2

/** A finished call with the agent as a chat card shows it: what each side said, in order. */
data class CallInfo(val transcript: List<LiveLine>)
