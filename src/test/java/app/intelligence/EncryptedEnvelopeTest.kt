/*
 * Seals byte arrays with the JDK's AES-GCM in the layout EncryptedEnvelope reads, then checks its
 * decrypt. Bytes without the envelope pass through unchanged, and a sealed payload opens with the
 * key named in its header. A different label, which is part of the AAD, raises
 * UnknownKeyException, and a key id absent from the map raises MissingKeyException. A header with
 * nothing after it raises DamagedItemException.
 */
package app.intelligence

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class EncryptedEnvelopeTest {
    /**
     * A fixed 32-byte key and 12-byte nonce make every seal in these tests produce the same bytes.
     */
    private val key = ByteArray(32) { it.toByte() }
    private val nonce = ByteArray(12) { (it + 100).toByte() }

    /** magic, key-id length, key id, nonce, AES-GCM(ciphertext+tag) with header + label as AAD. */
    private fun seal(keyId: String, label: String, plain: ByteArray): ByteArray {
        // The key id length takes a single byte and counts characters, which equals bytes for
        // ASCII ids such as k1.
        val header = EncryptedEnvelope.MAGIC + byteArrayOf(keyId.length.toByte()) + keyId.toByteArray()
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // A 128-bit tag is appended to the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
        // The AAD covers the header and the label, so changing either makes the tag check fail.
        cipher.updateAAD(header + label.toByteArray())
        return header + nonce + cipher.doFinal(plain)
    }

    @Test
    fun plainBytesPassThrough() {
        val plain = "not sealed".toByteArray()
        assertFalse(EncryptedEnvelope.isEncrypted(plain))
        assertArrayEquals(plain, EncryptedEnvelope.decrypt(plain, "pack", emptyMap()))
    }

    @Test
    fun sealedBytesOpenWithTheNamedKey() {
        val sealed = seal("k1", "pack", "secret".toByteArray())
        val opened = EncryptedEnvelope.decrypt(sealed, "pack", mapOf("k1" to ImmutableBytes(key)))
        assertEquals("secret", String(opened))
    }

    @Test(expected = UnknownKeyException::class)
    fun otherLabelFailsTheTag() {
        val sealed = seal("k1", "pack", "secret".toByteArray())
        EncryptedEnvelope.decrypt(sealed, "other", mapOf("k1" to ImmutableBytes(key)))
    }

    @Test(expected = MissingKeyException::class)
    fun absentKeyIdIsMissing() {
        EncryptedEnvelope.decrypt(seal("k2", "pack", "x".toByteArray()), "pack", mapOf("k1" to ImmutableBytes(key)))
    }

    @Test(expected = DamagedItemException::class)
    fun tooShortEnvelopeIsDamaged() {
        // MAGIC, length 2 and the id k1, with nothing after: no room is left for a nonce or tag,
        // so the envelope counts as damaged.
        EncryptedEnvelope.decrypt(EncryptedEnvelope.MAGIC + byteArrayOf(2, 'k'.code.toByte(), '1'.code.toByte()), "pack", emptyMap())
    }
}
