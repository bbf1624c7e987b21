package app.model2

import java.time.Instant
import java.util.UUID

/**
 * One family library asset the client has uploaded.
 */
data class FamilyLibraryUpload(
    /** Client-generated identity for this upload. */
    val id: String = UUID.randomUUID().toString(),
    val assetId: String,
    val thumbnailId: String,
    val thumbnailWidth: Int,
    val thumbnailHeight: Int,
    val takenAt: Instant?,
    val latitude: Double? = null,
    val longitude: Double? = null,
    /** Where the photo was taken, or null. */
    val place: String? = null,
) {
    /** An upload of the device photo [localId] (its MediaStore id), whose bytes went up as [assetId]. */
    constructor(
        localId: String, assetId: String, width: Int, height: Int, takenAt: Instant?,
        latitude: Double?, longitude: Double?, place: String?,
    ) : this(localId, assetId, assetId, width, height, takenAt, latitude, longitude, place)

    /** The device photo's MediaStore id. */
    val localId: String get() = id
}
