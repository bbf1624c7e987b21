/*
 * A serializable index from string keys to InstalledEntry values; a missing field decodes to an
 * empty map.
 */
package app.intelligence

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.cyvidex.intelligence.InstalledIndex")
data class InstalledIndex(
    val packs: Map<String, InstalledEntry> = emptyMap()
)
