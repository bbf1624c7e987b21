package app.model2

suspend fun ModeDispatcher.readSecondaryItems(): List<ConversationMessage> = secondary.getItems()

/**
 * Clears primary only; secondary is left as it is.
 */
suspend fun ModeDispatcher.clearPrimary() = primary.clear()
