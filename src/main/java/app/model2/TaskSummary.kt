/*
 * Serializable task summary; taskId, conversationId, title, status and createdAt are required,
 * while timestamps, schedule and author default to null.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class TaskSummary(
    val taskId: String,
    val conversationId: String,
    val title: String,
    val status: String,
    val createdAt: String,
    val updatedAt: String? = null,
    val lastRunStartedAt: String? = null,
    val lastRunCompletedAt: String? = null,
    val scheduleId: String? = null,
    val author: MessageAuthor? = null,
)
