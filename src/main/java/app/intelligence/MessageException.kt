/*
 * An Exception whose message is a required, non-null string.
 */
package app.intelligence

class MessageException(override val message: String) : Exception(message)
