/*
 * Serializable opt-in flag with its change time as a string, under a fixed serial name.
 */
package app.intelligence

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.cyvidex.intelligence.OptInRecord")
data class OptInRecord(
    var enabled: Boolean,
    var changedAt: String,
)
