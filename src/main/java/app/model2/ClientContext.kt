/*
 * Serializable pair of a time zone and a current-date string.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable internal data class ClientContext(val timeZone: String, val currentDate: String)
