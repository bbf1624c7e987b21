/*
 * Holds a key identifier and attestation bytes, with equality that compares the bytes by content.
 */
package app.intelligence

/**
 * Attestation data together with the identifier of its key.
 */
internal class Attestation(val keyID: String, val data: ByteArray) {

  /**
   * Arrays compare by identity, so contentEquals is needed for two separate copies to match.
   */
  override fun equals(other: Any?): Boolean
      = other is Attestation && other.keyID == keyID &&
        other.data.contentEquals(data)

  override fun hashCode(): Int
      = keyID.hashCode() * 31 + data.contentHashCode()

  override fun toString(): String
      = "Attestation(keyID=" + keyID + ", data=" + data.contentToString() +
        ")"
}
