/*
 * Collects small helpers that read time stamps, build an ApiClient2, run work on the IO dispatcher
 * and manage a per-device library id. getOrCreateLibraryId and clearChosenFamily share the private
 * "family_library" preferences file, so the fallback id and the per-account chosen-family entries
 * are stored side by side.
 */
package app.core

import android.content.Context
import android.provider.Settings
import androidx.core.content.edit
import app.model2.ApiClient2
import app.model2.VkPhoto
import java.security.MessageDigest
import java.time.Instant
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LibraryUtils {
    fun instantOf(ms: Long, sec: Long): Instant? {
        // A positive millisecond value wins over seconds: (0, 1700) gives
        // Instant.ofEpochSecond(1700), while (0, 0) or negative inputs give null.
        ms.takeIf { it > 0 }?.let { return Instant.ofEpochMilli(it) }
        sec.takeIf { it > 0 }?.let { return Instant.ofEpochSecond(it) }
        return null
    }

    fun createApiClient(baseUrl: String, litKey: VkPhoto?, vkSecret: String? = null): ApiClient2 {
        val builder = kl.b0_2()
        builder.c(20L)
        builder.d(60L, TimeUnit.SECONDS)
        return ApiClient2(baseUrl, litKey, kl.c0_2(builder), vkSecret)
    }

    /**
     * Each run helper switches to Dispatchers.IO and returns whatever the given block yields,
     * suspending the caller until it finishes.
     */
    suspend fun runKeyBlock(context: Context, key: String): Any? =
        withContext(Dispatchers.IO, ContextKeyBlock(context, key, null, 1))

    // Stable UUID-shaped id derived from ANDROID_ID; falls back to a stored random one.
    fun getOrCreateLibraryId(context: Context): String {
        val androidId = runCatching {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull()?.trim().takeIf { !it.isNullOrEmpty() }
        if (androidId != null) {
            val digest = MessageDigest.getInstance("SHA-256")
                .digest("ai.impo.family-photo-library|$androidId".toByteArray())
            // Only the first 16 of the 32 SHA-256 bytes are kept, the size of a UUID, so the same
            // ANDROID_ID always yields the same id.
            val bytes = digest.copyOf(16)
            // Forces the high nibble of byte 6, the UUID version digit, to 8, and the next line
            // sets the top two bits of byte 8 to 10, the standard variant bits.
            bytes[6] = ((bytes[6].toInt() and 0x0F) or 0x80).toByte()
            bytes[8] = ((bytes[8].toInt() and 0x3F) or 0x80).toByte()
            val hex = bytes.joinToString("") { "%02x".format(it) }
            return "${hex.substring(0, 8)}-${hex.substring(8, 12)}-${hex.substring(12, 16)}-${hex.substring(16, 20)}-${hex.substring(20)}"
        }
        val prefs = context.applicationContext.getSharedPreferences("family_library", Context.MODE_PRIVATE)
        // Without a usable ANDROID_ID, a random UUID is made once, stored asynchronously with
        // apply, and returned from then on.
        return prefs.getString("libraryId", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("libraryId", it).apply()
        }
    }

    suspend fun runInstantBlock(context: Context, instant: Instant): Any? =
        withContext(Dispatchers.IO, androidx.lifecycle.r_2(context, instant, null, 5))

    suspend fun runKeyJob(context: Context, key: String): Any? =
        withContext(Dispatchers.IO, ContextKeyJob(1, context, key, null))

    fun clearChosenFamily(context: Context, account: String) {
        val prefs = context.applicationContext.getSharedPreferences("family_library", Context.MODE_PRIVATE)
        // Keys use the first 16 bytes of the account's SHA-256 as 32 hex chars, so the same
        // account always maps to the same prefix.
        val ownerKey = MessageDigest.getInstance("SHA-256").digest(account.toByteArray())
            .take(16).joinToString("") { "%02x".format(it) }
        val chosenPrefix = "familyChosen.$ownerKey."
        // filter builds the list of matching keys before any removal, and each key is then removed
        // in its own edit.
        prefs.all.keys.filter { it.startsWith(chosenPrefix) }.forEach { prefs.edit { remove(it) } }
    }
}
