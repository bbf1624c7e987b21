/*
 * Stores named secrets as files in an account folder under noBackupFilesDir. Each file is
 * encrypted with an AES-256-GCM Android Keystore key under an account-specific alias. write
 * encrypts with a fresh cipher, passes the secret name as AAD, and writes MAGIC, IV and ciphertext
 * through AppUtils.atomicWriteFile. read checks the header, takes the 12-byte IV and decrypts with
 * a 128-bit tag, so a record read under a different name fails authentication. read, write and
 * delete all run under one lock, and every failure surfaces as UnsupportedException. Only write
 * creates the key.
 */
package app.intelligence

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.io.File
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Android Keystore의 추출 불가 AES-256-GCM 키로 secret을 봉인해 계정별 noBackup
 * 디렉터리에 파일로 저장하는 secret 저장소.
 *
 * 각 파일은 매직 헤더, IV, 암호문 순서이며 secret 이름을 AAD로 쓴다.
 */
class SealedKeystoreStore(context: Context, account: String) : SecretStore, Tagged {
    val lock = Any()
    val directory = File(context.noBackupFilesDir, "CyviDexSecrets/$account")
    val keyAlias = "cyvidex.secret-store.$account"

    override fun read(name: String): ByteArray? = synchronized(lock) {
        val file = sealedFile(name)
        if (!file.isFile) return null
        try {
            val record = file.readBytes()
            // A record needs the 4-byte MAGIC, a 12-byte IV and a 16-byte GCM tag, so the minimum
            // size is MAGIC.size + 28, which is 32 bytes for an empty secret.
            check(record.size >= MAGIC.size + 28 && record.slice(0..<MAGIC.size).toByteArray().contentEquals(MAGIC)) {
                "not a sealed record"
            }
            // The IV is bytes 4 through 15, directly after MAGIC.
            val iv = record.slice(MAGIC.size..<(MAGIC.size + 12)).toByteArray()
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(
                Cipher.DECRYPT_MODE,
                loadKey(create = false) ?: error("the Keystore key is gone"),
                GCMParameterSpec(128, iv),
            )
            cipher.updateAAD(name.toByteArray(Charsets.UTF_8))
            // Decrypts everything after the IV. doFinal throws if the data, IV or name does not
            // match the tag, and the catch below turns that into UnsupportedException.
            cipher.doFinal(record, MAGIC.size + 12, record.size - MAGIC.size - 12)
        } catch (error: Exception) {
            throw UnsupportedException(
                "Keystore read failed (${error.javaClass.simpleName}: ${error.message})"
            )
        }
    }

    override fun write(name: String, value: ByteArray) = synchronized(lock) {
        try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // No IV is passed here because the key requires randomized encryption, so the provider
            // picks a new IV on each write. It is read back from cipher.iv, and read assumes it is
            // 12 bytes long.
            cipher.init(Cipher.ENCRYPT_MODE, loadKey(create = true))
            cipher.updateAAD(name.toByteArray(Charsets.UTF_8))
            val encrypted = cipher.doFinal(value)
            val record = MAGIC + cipher.iv + encrypted
            AppUtils.atomicWriteFile(sealedFile(name), record)
        } catch (error: Exception) {
            throw UnsupportedException(
                "Keystore write failed (${error.javaClass.simpleName}: ${error.message})"
            )
        }
    }

    override fun delete(name: String) = synchronized(lock) {
        val file = sealedFile(name)
        // A missing file is treated as already deleted; only a failed delete of an existing file
        // throws.
        if (file.exists() && !file.delete()) {
            throw UnsupportedException("Keystore delete failed (${file.name})")
        }
    }

    /**
     * The file name is the first 32 characters of PackCatalogs.sha256Hex(name) followed by
     * .sealed.
     */
    fun sealedFile(name: String): File =
        File(directory, PackCatalogs.sha256Hex(name).take(32) + ".sealed")

    fun loadKey(create: Boolean): SecretKey? {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        (keyStore.getKey(keyAlias, null) as? SecretKey)?.let { return it }
        // With create false, this returns null instead of generating a key, so read reports a
        // missing key rather than making a new one that could not open existing records.
        if (!create) return null
        val generator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
        generator.init(
            KeyGenParameterSpec.Builder(
                keyAlias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .setRandomizedEncryptionRequired(true)
                .build()
        )
        return generator.generateKey()
    }

    companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        val MAGIC = "PLS1".toByteArray(Charsets.US_ASCII)
    }
}
