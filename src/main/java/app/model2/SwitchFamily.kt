/*
 * Immutable data holder for an owner id, a name, detail text, a selection flag and a Metric.
 */
package app.model2

data class SwitchFamily(
    val ownerId: String,
    val name: String,
    val detail: String,
    val selected: Boolean,
    val mark: Metric,
)
