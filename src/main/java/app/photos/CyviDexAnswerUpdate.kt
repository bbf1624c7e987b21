/*
 * Holds one answer update: text, tool calls, running flag, receipt.
 */
package app.photos

import app.model2.MessageReceipt

data class CyviDexAnswerUpdate(
    val text: String,
    val toolCalls: Set<*>,
    val toolsRunning: Boolean,
    val receipt: MessageReceipt?
)
