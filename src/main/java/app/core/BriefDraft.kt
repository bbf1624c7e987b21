package app.core

/**
 * Draft text, with the id of its task, or null when it has no task.
 */
data class BriefDraft(val text: String, val taskId: String?)
