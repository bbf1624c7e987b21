/*
 * Serializable holder mapping string keys to PackVersion, empty by default.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
public data class InstalledIndex(public var packs: Map<String, PackVersion> = emptyMap())
