/*
 * Plain pair of event name and data text, not serializable.
 */
package app.model2

data class SseMessage(val event: String, val data: String)
