package app.intelligence

import java.time.Instant

/** An item with its feature vector. */
internal class VectorItem {
  /** The identifier of the associated item. */
  var assetID: String? = null

  /** The date of the associated item. */
  var date: Instant? = null

  /** The feature vector for this item. */
  var vector: FloatArray? = null

  /** The sharpness of this item. */
  var sharpness: Double = 0.0

  /** The burst identifier for this item. */
  var burstIdentifier: String? = null

  /**
   * Throws NullPointerException if assetID or date is still null, so set both before hashing.
   */
  override fun hashCode(): Int
      = (((assetID!!.hashCode() * 31 + date!!.hashCode()) * 31 +
        (vector?.contentHashCode() ?: 0)) * 31 + sharpness.hashCode()) * 31 +
        (burstIdentifier?.hashCode() ?: 0)

  override fun equals(other: Any?): Boolean {
    if (this === other)
      return true
    if (other !is VectorItem)
      return false
    if (this.assetID != other.assetID)
      return false
    if (this.date != other.date)
      return false
    if (!this.vector.contentEquals(other.vector))
      return false
    // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, matching
    // Double.hashCode.
    if (this.sharpness.compareTo(other.sharpness) != 0)
      return false
    if (this.burstIdentifier != other.burstIdentifier)
      return false
    return true
  }

  override fun toString(): String
      = "Item(assetID=" + assetID + ", date=" + date + ", vector=" +
        vector.contentToString() + ", sharpness=" + sharpness +
        ", burstIdentifier=" + burstIdentifier + ")"
}
