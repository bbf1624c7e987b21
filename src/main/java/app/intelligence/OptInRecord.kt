package app.intelligence

import kotlinx.serialization.Serializable

/**
 * Property names act as serialized keys, so renaming them affects stored records.
 */
@Serializable
data class OptInRecord(
    var enabled: Boolean,
    var changedAt: String
)
