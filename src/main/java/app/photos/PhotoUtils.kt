/*
 * Helpers for the photo feature: reading the media permission level, pulling trimmed strings out
 * of JSON objects, requesting permissions through AppGlobals, and writing a file through a
 * temporary copy.
 */
package app.photos

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal object PhotoUtils {
    fun mediaAccessLevel(context: Context): AiAccessLevel {
        val sdk = Build.VERSION.SDK_INT
        fun granted(p: String) = ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED
        // Checks run in order: full images on API 33+, then user-selected media on 34+, then
        // legacy storage below 33. For example, API 34 with only selected photos gives Limited.
        return when {
            sdk >= 33 && granted(Manifest.permission.READ_MEDIA_IMAGES) -> AiAccessLevel.Full
            sdk >= 34 && granted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) -> AiAccessLevel.Limited
            sdk < 33 && granted(Manifest.permission.READ_EXTERNAL_STORAGE) -> AiAccessLevel.Full
            else -> AiAccessLevel.None
        }
    }

    fun JsonObject.string(key: String): String? =
        (get(key) as? JsonPrimitive)?.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }

    fun JsonObject.stringList(key: String): List<String> =
        (get(key) as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull?.trim()?.takeIf { s -> s.isNotEmpty() } }.orEmpty()

    suspend fun requestPermissions(permissions: Array<String>) =
        withContext(Dispatchers.Main.immediate) { AppGlobals.launchPermissionRequest(permissions) }?.await()

    fun writeFileAtomically(file: File, text: String) {
        runCatching {
            file.parentFile?.mkdirs()
            val temp = File(file.parentFile, "${file.name}.tmp")
            temp.writeText(text)
            // If the rename over the target fails, the target is deleted and the rename is tried
            // once more. runCatching discards any exception.
            if (!temp.renameTo(file)) { file.delete(); temp.renameTo(file) }
        }
    }
}
