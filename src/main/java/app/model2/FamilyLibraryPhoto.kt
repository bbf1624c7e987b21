/*
 * A serializable photo entry linking a FamilyPerson to a thumbnail, with optional capture time,
 * coordinates and place name that are null when absent.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
public data class FamilyLibraryPhoto(
  public val id: String,
  public val person: FamilyPerson,
  public val takenAt: String? = null,
  public val latitude: Double? = null,
  public val longitude: Double? = null,
  public val place: String? = null,
  public val thumbnail: FamilyLibraryImage,
)
