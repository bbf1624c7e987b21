package app.model2

internal val categories = NotificationPreferences.categories
private val baseCategories = setOf("chat", "tasks", "scheduledTasks")

/**
 * Base categories get a v3 name and all others a v2 name; for example, "chat" becomes
 * "impo_chat_v3".
 */
internal fun impoCategoryName(category: String): String {
    if (category == "brief") {
        return "impo_brief_v2"
    }
    val suffix = if (baseCategories.contains(category)) "v3" else "v2"
    return "impo_${category}_${suffix}"
}

val impoCategories: List<String> = listOf(
    "impo_chat", "impo_tasks", "impo_scheduledTasks",
    "impo_chat_v2", "impo_tasks_v2", "impo_scheduledTasks_v2",
    "impo_brief",
)

/**
 * Keeps only the base categories that NotificationPreferences also lists.
 */
val filteredImpoCategories: Set<String> = categories
    .filter { baseCategories.contains(it) }
    .map { impoCategoryName(it) }
    .toSet()

val impoBaseCategories: Set<String> = baseCategories.map { impoCategoryName(it) }.toSet()
