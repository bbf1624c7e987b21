package app.intelligence

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A failed indexing attempt: its kind, code and detail.
 */
@Serializable
@SerialName("com.cyvidex.intelligence.IndexFailure")
internal data class IndexFailure(
    val kind: FailureKind,
    val code: String,
    val detail: String) {
  /**
   * Matching against these codes is by exact, case-sensitive string equality.
   */
  companion object {
    /** Codes of failures that concern attestation, assertion, challenge,
     * credential or session. */
    internal val attackCodes = setOf("invalid_attestation", "invalid_assertion",
        "invalid_challenge", "development_attestation_disabled",
        "invalid_credential", "session_expired")
  }
}
