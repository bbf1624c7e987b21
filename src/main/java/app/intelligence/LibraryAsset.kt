package app.intelligence

import java.time.Instant

/**
 * A lightweight view of a Photos-library asset.
 */
public data class LibraryAsset(
	public val id: String,
	public val creationDate: Instant?,
	public val modificationDate: Instant?,
	public val kind: MediaKind,
	public val pixelWidth: Int,
	public val pixelHeight: Int,
	public val duration: Double,
	public val latitude: Double?,
	public val longitude: Double?,
	public val horizontalAccuracy: Double?,
	public val isFavorite: Boolean,
	public val isSelfie: Boolean,
	public val isScreenRecording: Boolean,
	public val burstIdentifier: String?,
	public val originalFilename: String?,
	public val mediaSubtypes: Long,
)
