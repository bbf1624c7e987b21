/*
 * Serializable record in which by and startedAt are required, while apps becomes 0 when absent.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GadgetLive(val by: String, val startedAt: String, val apps: Int = 0)
