package app.model2

/** Notification categories whose alerts open a chat session, so only they may carry a sessionId. */
object ImpoCategories {
    val baseCategories: Set<String> = setOf("chat", "tasks", "scheduledTasks")
}
