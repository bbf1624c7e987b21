/*
 * Opens AES-GCM envelopes whose header names the decryption key; bytes without the marker pass
 * through unchanged.
 */
package app.intelligence

import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

public object EncryptedEnvelope
{
    /** Leading bytes that mark an encrypted envelope. */
    public val MAGIC: ByteArray = "RLE1".toByteArray(Charsets.US_ASCII)

    /**
     * Layout: magic, key-id length byte, key id, 12-byte nonce, AES-GCM ciphertext with its 16-byte tag.
     * The header and [label] are the additional authenticated data.
     */
    @Throws(DamagedItemException::class, UnknownKeyException::class, MissingKeyException::class)
    public fun decrypt(envelope: ByteArray, label: String, keys: Map<String, ImmutableBytes>): ByteArray
    {
        if (!EncryptedEnvelope.isEncrypted(envelope))
        {
            return envelope
        }
        // Byte 4 is the key-id length; a 2-byte id puts the nonce at 7 and the ciphertext at 19.
        val length = envelope[4].toInt() and 0xFF
        val i = length + 5
        // Requires a non-empty key id plus room for the nonce and tag; otherwise the envelope
        // counts as damaged.
        if (length > 0 && envelope.size >= i + 12 + 16)
        {
            val utF8: Charset = Charsets.UTF_8
            val secretKey = keys[String(envelope, 5, length, utF8)] ?: throw MissingKeyException(label)
            val header = envelope.copyOfRange(0, i)
            // Binding the label means an envelope decrypts only under the label it was sealed
            // with.
            val aad = header + label.toByteArray(utF8)
            return try
            {
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(secretKey.getBytes(), "AES"), GCMParameterSpec(128, envelope, i, 12))
                cipher.updateAAD(aad)
                cipher.doFinal(envelope, i + 12, envelope.size - i - 12)
            }
            catch (exception: Exception)
            {
                // Any cipher failure, including a wrong key or a tag mismatch, is reported the
                // same way.
                throw UnknownKeyException("$label did not decrypt")
            }
        }
        throw DamagedItemException(label)
    }

    public fun isEncrypted(bytes: ByteArray): Boolean
    {
        // More than five bytes are required, so the length byte and at least one byte after it
        // exist.
        if (bytes.size > 5 && bytes[0] == MAGIC[0] && bytes[1] == MAGIC[1] && bytes[2] == MAGIC[2] && bytes[3] == MAGIC[3])
        {
            return true
        }
        return false
    }

}
