/*
 * Reads the secondary store's cached conversation and clears the primary store's state.
 */
package app.model2

suspend fun ModeDispatcher.readSecondaryItems(): List<ConversationMessage> = (secondary as LocalStore).loadConversation() as List<ConversationMessage>

suspend fun ModeDispatcher.clearPrimary() = (primary as Repository).runPending()
