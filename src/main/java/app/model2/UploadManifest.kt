/*
 * Serializable record pairing a ManifestBatch with a sha256 string and an Int byteLength.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class UploadManifest(val batch: ManifestBatch, val sha256: String, val byteLength: Int) {
    companion object
}
