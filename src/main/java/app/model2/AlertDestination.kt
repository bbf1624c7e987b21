/*
 * Immutable value naming an alert category and target, with optional owner and event ids.
 */
package app.model2

data class AlertDestination(
    val category: String,
    val targetId: String,
    val ownerId: String?,
    val eventId: String?,
)
