/*
 * Keeps a device credential and a map of 32-byte content keys as sealed blobs in the given
 * SecretStore, which every method casts to SealedKeystoreStore for reading, writing and deleting.
 * Loading fails softly: any read or decode error gives null or an empty map. Saving content keys
 * merges the new keys into what is already stored. clearAll removes keystore entries and then each
 * named blob. The companion checks whether the Android keystore exists and generates EC
 * attestation keys.
 */
package app.intelligence

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyPairGenerator
import java.security.Security
import java.security.spec.ECGenParameterSpec

class DeviceCredentialStore(private val store: SecretStore) {
    fun loadCredential(): DeviceCredential? {
        // Both a failed read and a failed JSON decode give null, so callers cannot tell a missing
        // credential from a corrupt one.
        val data = try { (store as SealedKeystoreStore).read("com.cyvidex.device-credential") } catch (e: Exception) { null } ?: return null
        return try { ValueCodec.JSON_FORMAT.decodeFromString(DeviceCredential.serializer(), data.decodeToString()) } catch (e: Exception) { null }
    }

    fun loadContentKeys(): Map<String, ByteArray> {
        // Any read or parse failure, or a payload that is not a JSON object, gives an empty map.
        val data = try { (store as SealedKeystoreStore).read("com.cyvidex.device-credential.content-keys") } catch (e: Exception) { null } ?: return emptyMap()
        val fields = ValueCodec.asMap(JsonUtil.parseJsonBytes(data)) ?: return emptyMap()
        // One non-string value discards the whole map, but bad base64 or a size other than 32
        // bytes drops only that entry; a key decoding to 16 bytes is simply left out.
        if (fields.values.any { it !is String }) return emptyMap()
        return fields.mapNotNull { (key, value) -> ValueCodec.decodeBase64(value as String)?.takeIf { it.size == 32 }?.let { key as String to it } }.toMap(LinkedHashMap())
    }

    fun loadContentKeyWrappers(): LinkedHashMap<String, ImmutableBytes> =
        loadContentKeys().mapValuesTo(linkedMapOf()) { ImmutableBytes(it.value) }

    /**
     * Empty input writes nothing; otherwise new values replace stored ones with the same key, and
     * other stored keys stay.
     */
    fun saveContentKeys(contentKeys: Map<String, ByteArray>) {
        if (contentKeys.isEmpty()) return
        // Starting from loadContentKeys means entries it rejects are not written back.
        val keys = loadContentKeys().toMutableMap()
        contentKeys.forEach { (key, value) -> keys[key] = value }
        (store as SealedKeystoreStore).write("com.cyvidex.device-credential.content-keys", JsonUtil.toJsonString(keys.mapValues { ValueCodec.encodeBase64(it.value) }).encodeToByteArray())
    }

    /**
     * Each step has its own runCatching, so one failed delete does not stop the ones after it.
     */
    fun clearAll() {
        runCatching { AppUtils.deleteKeyStoreEntries(store as SealedKeystoreStore) }
        runCatching { (store as SealedKeystoreStore).delete("com.cyvidex.device-credential") }
        runCatching { (store as SealedKeystoreStore).delete("com.cyvidex.device-credential.content-keys") }
        runCatching { (store as SealedKeystoreStore).delete("com.cyvidex.device-credential.development-key") }
        runCatching { (store as SealedKeystoreStore).delete("com.cyvidex.device-credential.key-counter") }
    }

    companion object {
        val lock = Any()

        /**
         * Gives false off Android, and also when the provider lookup throws.
         */
        fun isKeyStoreAvailable(): Boolean = Platform.isAndroid && runCatching { Security.getProvider("AndroidKeyStore") != null }.getOrDefault(false)

        /**
         * The returned key pair is discarded; the P-256 signing key stays in AndroidKeyStore under
         * alias, with nonce as its attestation challenge.
         */
        fun generateAttestationKey(store: DeviceCredentialStore, alias: String, nonce: ByteArray, strongBox: Boolean) {
            val spec = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN).setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1")).setDigests(KeyProperties.DIGEST_SHA256).setAttestationChallenge(nonce)
            if (strongBox) spec.setIsStrongBoxBacked(true)
            KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore").apply { initialize(spec.build()) }.generateKeyPair()
        }
    }

    /** The secret store behind this one; DeviceSessionClient saves and deletes the credential there. */
    val secretStore: SecretStore
        get() = store as SecretStore
}
