/*
 * Value type pairing an optional URL with a disconnected flag.
 */
package app.ui2

data class BridgeMessage(val url: String?, val disconnected: Boolean)
