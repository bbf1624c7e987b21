/*
 * Records a group message's id, its sequence number and its text.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GroupMessageReceipt(val messageId: String, val sequence: Int, val text: String)
