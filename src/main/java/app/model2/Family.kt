/*
 * A serializable family record with its owner, member and pending counts, sharing settings that
 * default when absent, and isOwner, which is true only when role equals "owner".
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
public data class Family(
  public val id: String,
  public val name: String,
  public val role: String,
  public val owner: FamilyPerson,
  public val members: Int = 1,
  public val pending: Int = 0,
  public val createdAt: String? = null,
  public val sharesLocation: Boolean = true,
  public val photoSharing: String = "off",
) {
  public val isOwner: Boolean
    get() = role == "owner"
}
