package app.model2

/** Conversation messages in sequence order, oldest first (SortKeyComparator's kind 3). */
internal val SORT_KEY_COMPARATOR: Comparator<ConversationMessage> = compareBy { it.sequence }
