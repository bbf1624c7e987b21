package app.model2

/** One step of a reply's progress as a conversation shows it (ConversationState.steps). */
data class Step(val id: String, val label: String)
