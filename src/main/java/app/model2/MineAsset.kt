/*
 * Serializable record carrying only an asset id string.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class MineAsset(val assetId: String)
