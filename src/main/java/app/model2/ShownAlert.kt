/*
 * Plain value holding an optional tag, an integer id and an optional channel id.
 */
package app.model2

internal data class ShownAlert(val tag: String?, val id: Int, val channelId: String?)
