package app.ui2

/** Items picked in one conversation (ActionRunner kind 5): the conversation's id and the items. */
data class SelectedList(val conversationId: String?, val items: List<*>)
