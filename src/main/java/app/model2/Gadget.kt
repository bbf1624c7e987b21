/*
 * Serializable record of a paired gadget, plus derived text labels for its ownership and sharing
 * state; isMember also reads the sharing role.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class Gadget(
  val pairingId: String,
  val nodeId: String,
  val name: String,
  val platform: String? = null,
  val version: String? = null,
  val online: Boolean = false,
  val conversation: GadgetConversation? = null,
  val capabilities: kotlinx.serialization.json.JsonObject? = null,
  val instructions: String? = null,
  val origin: String? = null,
  val product: GadgetProduct? = null,
  val environment: String? = null,
  val live: GadgetLive? = null,
  val share: GadgetShare? = null,
  val location: GadgetLocation? = null,
  val commands: List<GadgetCommandInfo>? = null
) {
  val ownershipLabel get() = product?.run {
    // A missing product and an unrecognised origin both yield "Custom · Not set up"; for
    // "official", the null Dev part is dropped, giving "X · Official · Dev" only in dev.
    when (origin) {
      "official" -> listOf(name, "Official", if (environment == "dev") "Dev" else null)
        .mapNotNull { it }.joinToString(" · ")
      "custom" -> "$name · Custom"
      else -> "Custom · Not set up"
    }
  } ?: "Custom · Not set up"

  val shareLabel get() = share?.let { sharing ->
    when {
      // A member with a blank or absent owner name gets no label, as does an owner with zero
      // members; three members gives "Shared with 3 people".
      sharing.role == "member" -> {
        val name = sharing.owner?.name?.takeIf { it.isNotBlank() }
        if (name == null) null else "Shared by $name"
      }
      sharing.role == "owner" && sharing.members == 1 -> "Shared with 1 person"
      sharing.role == "owner" && sharing.members > 1 -> "Shared with ${sharing.members} people"
      else -> null
    }
  }

  val isMember get() = share?.role == "member"
}
