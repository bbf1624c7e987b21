/*
 * Serializable branch record; every field has a default, status being "summarizing".
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable data class ConversationBranch(
    val sourceMessageId: String = "", val status: String = "summarizing", val summary: String? = null, val excerpt: String = ""
)
