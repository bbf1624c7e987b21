package app.model2

/** One step of an agent reply ([ConversationState.steps]); no caller reads its fields yet. */
class Step
