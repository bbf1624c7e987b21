/*
 * Serializable record of one batch's id, stream, sequence number and status.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable data class BatchReceipt(val batchId: String, val streamId: String, val sequence: Int, val status: String)
