/*
 * Holds one timeline row's key, with an optional date and record id.
 */
package app.ui2

data class TimelineRow(
    val key: String,
    val date: String? = null,
    val recordId: String? = null
)
