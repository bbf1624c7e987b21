package app.intelligence

import kotlinx.serialization.Serializable

/**
 * A titled group of photos with its counts, facts and a fingerprint of its
 * members.
 */
@Serializable
class LifeGroup {
  /** The group id. */
  var id: String? = null

  /** The kind of group. */
  var kind: EntityType? = null

  /** The title. */
  var title: String? = null

  /** The number of photos. */
  var photoCount: Int = 0

  /** The number of days. */
  var dayCount: Int = 0

  /** The first day. */
  var firstDay: String? = null

  /** The last day. */
  var lastDay: String? = null

  /** The group's facts. */
  var facts: Map<String, String>? = null

  /** A few sample asset identifiers. */
  var sampleAssetIDs: List<String>? = null

  /** A fingerprint of the group's members. */
  var membersFingerprint: String? = null

  /**
   * Throws NullPointerException unless id, kind, title, facts, sampleAssetIDs and
   * membersFingerprint are set; firstDay and lastDay may be null. Every field feeds the hash, so
   * changing one after storing the group in a hash set or map key leaves it unfindable.
   */
  override fun hashCode(): Int
      = ((((((((id!!.hashCode() * 31 + kind!!.hashCode()) * 31 +
        title!!.hashCode()) * 31 + photoCount) * 31 + dayCount) * 31 +
        (firstDay?.hashCode() ?: 0)) * 31 + (lastDay?.hashCode() ?: 0)) * 31 +
        facts!!.hashCode()) * 31 + sampleAssetIDs!!.hashCode()) * 31 +
        membersFingerprint!!.hashCode()

  /**
   * All ten fields must match. Facts and sampleAssetIDs are compared by content through Map and
   * List equality.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other)
      return true
    if (other !is LifeGroup)
      return false
    if (this.id != other.id)
      return false
    if (this.kind != other.kind)
      return false
    if (this.title != other.title)
      return false
    if (this.photoCount != other.photoCount)
      return false
    if (this.dayCount != other.dayCount)
      return false
    if (this.firstDay != other.firstDay)
      return false
    if (this.lastDay != other.lastDay)
      return false
    if (this.facts != other.facts)
      return false
    if (this.sampleAssetIDs != other.sampleAssetIDs)
      return false
    if (this.membersFingerprint != other.membersFingerprint)
      return false
    return true
  }

  override fun toString(): String
      = "LifeGroup(id=" + id + ", kind=" + kind + ", title=" + title + ", " +
        "photoCount=" + photoCount + ", dayCount=" + dayCount + ", " +
        "firstDay=" + firstDay + ", lastDay=" + lastDay + ", facts=" +
        facts + ", sampleAssetIDs=" + sampleAssetIDs + ", " +
        "membersFingerprint=" + membersFingerprint + ")"
}
