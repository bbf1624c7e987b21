/*
 * Pairs committed text with interim text, compared by value.
 */
package app.data

data class DisplayText(val committed: String, val interim: String)
