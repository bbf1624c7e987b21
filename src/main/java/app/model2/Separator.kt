/*
 * Plain value that holds only a message id.
 */
package app.model2

internal data class Separator(val messageId: String)
