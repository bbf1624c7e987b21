/*
 * Serializable receipt that carries only the id of a task.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class BranchReceipt(val taskId: String)
