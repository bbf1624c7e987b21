package app.model2

/**
 * Loads a session's chat history again (RefreshCoroutine): with [reload] the latest page takes the
 * place of what is shown ([ConversationSession.reload]), otherwise it is merged in
 * ([ConversationSession.refresh]); with [older] the page before it follows. [completion] is the
 * R8 form's continuation slot; callers pass null.
 */
class ChatHistoryLoader(
    private val session: ConversationSession,
    private val reload: Boolean,
    private val older: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (reload) session.reload() else session.refresh()
        if (older) session.loadOlder()
    }
}
