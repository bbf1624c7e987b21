/*
 * Serializable record holding a row count and a dimension, both 0 by default, plus format, model
 * identity and update strings.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
data class Receipt(
    var rows: Int = 0,
    var dimension: Int = 0,
    var format: String,
    var modelIdentity: String,
    var updatedAt: String,
) {
    companion object
}
