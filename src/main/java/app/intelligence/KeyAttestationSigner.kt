package app.intelligence

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.nio.ByteBuffer
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.util.UUID

/**
 * Attests and signs with P-256 keys kept in the Android Keystore. Each key is listed with its
 * alias and use counter under the key-counter secret of [store], where
 * AppUtils.loadKeyCounter reads and DeviceCredentialStore.clearAll deletes them. A non-zero
 * [strongBox] asks for StrongBox-backed keys.
 */
class KeyAttestationSigner(val store: SecretStore, private val strongBox: Int) {

    /**
     * Makes a new key whose attestation certificates carry [challenge]. The key id is the base64
     * SHA-256 of its public point; the attestation object is the JSON {"x5c": [base64 DER
     * certificates, leaf first]}.
     */
    internal fun attestNewKey(challenge: ByteArray): Attestation {
        val alias = "com.cyvidex.device-key." + UUID.randomUUID()
        try {
            val spec = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setAttestationChallenge(challenge)
            if (strongBox != 0) spec.setIsStrongBoxBacked(true)
            KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore")
                .apply { initialize(spec.build()) }.generateKeyPair()
            val chain = keyStore().getCertificateChain(alias) ?: error("no certificate chain for $alias")
            val keyId = AppUtils.computeKeyFingerprint(chain[0].publicKey as ECPublicKey)
            synchronized(DeviceCredentialStore.lock) {
                saveKeys(DeviceKeys(AppUtils.loadKeyCounter(store).keys + DeviceKey(keyId, alias, 0L)))
            }
            val attestationObject = JsonUtil.toJsonString(mapOf("x5c" to chain.map { it.encoded.encodeBase64() }))
            return Attestation(keyId, attestationObject.toByteArray(Charsets.UTF_8))
        } catch (error: IntelligenceException) {
            throw error
        } catch (error: Exception) {
            throw AppUtils.buildKeyStoreError("attest", error)
        }
    }

    /**
     * Signs [challenge] followed by the key's next use counter (8 bytes, big-endian) with
     * SHA256withECDSA. The counter is saved before signing, so no counter value is used twice.
     * Gives the JSON {"counter": n, "signature": base64} as UTF-8.
     */
    fun generateAssertion(keyId: String, challenge: ByteArray): ByteArray {
        val key = synchronized(DeviceCredentialStore.lock) {
            val keys = AppUtils.loadKeyCounter(store).keys
            val current = keys.firstOrNull { it.keyID == keyId }
                ?: throw DeviceAttestationException("no key $keyId on this device")
            val next = DeviceKey(current.keyID, current.alias, current.counter + 1)
            saveKeys(DeviceKeys(keys.map { if (it == current) next else it }))
            next
        }
        try {
            val privateKey = keyStore().getKey(key.alias, null) as? PrivateKey
                ?: throw DeviceAttestationException("the Keystore key of $keyId is gone")
            val signer = Signature.getInstance("SHA256withECDSA")
            signer.initSign(privateKey)
            signer.update(challenge)
            signer.update(ByteBuffer.allocate(8).putLong(key.counter).array())
            val assertion = mapOf("counter" to key.counter, "signature" to signer.sign().encodeBase64())
            return JsonUtil.toJsonString(assertion).toByteArray(Charsets.UTF_8)
        } catch (error: IntelligenceException) {
            throw error
        } catch (error: Exception) {
            throw AppUtils.buildKeyStoreError("sign", error)
        }
    }

    private fun saveKeys(keys: DeviceKeys) {
        val json = ValueCodec.JSON_FORMAT.encodeToString(DeviceKeys.serializer(), keys)
        store.write("com.cyvidex.device-credential.key-counter", json.toByteArray(Charsets.UTF_8))
    }

    private fun keyStore(): KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    companion object {
        /** Key Attestation needs the Android Keystore; the JVM tests have none. */
        fun isSupported(): Boolean = DeviceCredentialStore.isKeyStoreAvailable()
    }
}
