/*
 * Builds the next ConversationState from the current one and works as a state-update function. The
 * ObjectRef holders are read when invoke runs, not when the updater is built, so it sees later
 * writes to them. A null name or branch keeps the state's existing title or branch. conversationId
 * and access are replaced even when the new value is null.
 */
package app.model2

import kotlin.jvm.internal.Ref.ObjectRef

internal class ConnectorStateUpdater(
  private val id: ObjectRef<String?>,
  private val name: ObjectRef<String?>,
  private val created: ObjectRef<ConversationBranch?>,
  private val role: ObjectRef<ConversationAccess?>,
  private val status: ObjectRef<OutboxEntry?>,
  private val pending: Boolean,
  private val streaming: Boolean
) : (ConversationState) -> ConversationState {
  override fun invoke(state: ConversationState): ConversationState {
    val title = name.element ?: state.title
    val branch = created.element ?: state.branch
    val entry = status.element
    // When there is an outbox entry, exactly one of these two flags is true, depending on whether
    // it has receipts. When there is none, both are false.
    val pendingMessage = entry != null && !entry.hasReceipts()
    val pendingDraft = entry != null && entry.hasReceipts()
    // a voice entry only stays pending while it has no receipts
    val pendingVoice = if (entry != null && !entry.hasReceipts()) entry.voice else null
    return state.copy(
      conversationId = id.element,
      title = title,
      loading = false,
      hasPendingMessage = pendingMessage,
      pendingVoice = pendingVoice?.let {
        PendingVoiceState(
          it.command.clientMessageId,
          false,
          true,
          it.files,
        )
      },
      sending = pending,
      busy = streaming,
      branch = branch,
      access = role.element,
      hasSavedMessageReceipt = pendingDraft,
    )
  }
}
