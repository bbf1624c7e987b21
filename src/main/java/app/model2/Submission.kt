/*
 * Tracks a submission's status and counts; an omitted count or version becomes zero, and an
 * omitted flag becomes false.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable data class Submission(val submissionId: String, val messageId: String, val status: String, val resultCount: Int = 0, val subscriberCount: Int = 0, val version: Int = 0, val cancelRequested: Boolean = false, val error: ErrorDetail? = null) {
    companion object
    /**
     * Matches these exact lowercase statuses only.
     */
    fun isTerminal(): Boolean = setOf("completed", "failed", "cancelled").contains(status)
}
