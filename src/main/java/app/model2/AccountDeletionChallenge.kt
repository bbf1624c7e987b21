package app.model2

import kotlinx.serialization.Serializable

/** Challenge token for confirming an account deletion. */
@Serializable
data class AccountDeletionChallenge(
  val challengeId: String,
  val token: String,
  val expiresAt: String
) {
  /**
   * Left empty: every field is a String, so no per-field serializer slots are needed.
   */
  companion object {
  }
}
