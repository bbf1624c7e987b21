package app.ask

/**
 * What the ask card shows of the question being sent (ComposeLambda2.renderAskCard): [sending] while
 * it goes to the Main Chat ("Sending to Main Chat…"), [error] once it failed, with a retry.
 */
data class AskUiState(val sending: Boolean = false, val error: String? = null)
