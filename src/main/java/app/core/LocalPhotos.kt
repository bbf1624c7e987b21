package app.core

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.os.Build
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.util.UUID

/** A library photo on this device: its MediaStore id and when it was taken. */
data class LocalPhoto(val id: String, val takenAt: Instant?)

private val imagesUri get() = MediaStore.Images.Media.getContentUri("external")

/** This install's id for family photo sharing, created once and kept in the family library preferences. */
fun deviceId(context: Context): String {
    val prefs = context.getSharedPreferences("family_library", Context.MODE_PRIVATE)
    prefs.getString("device_id", null)?.let { return it }
    val id = UUID.randomUUID().toString()
    prefs.edit().putString("device_id", id).apply()
    return id
}

private fun query(context: Context, selection: String?, args: Array<String>?): List<LocalPhoto> {
    val result = ArrayList<LocalPhoto>()
    context.contentResolver.query(imagesUri, FamilyPhotoSync.PROJECTION, selection, args, "datetaken ASC")?.use { c ->
        val id = c.getColumnIndexOrThrow("_id")
        val taken = c.getColumnIndexOrThrow("datetaken")
        val added = c.getColumnIndexOrThrow("date_added")
        while (c.moveToNext()) {
            val at = when {
                !c.isNull(taken) && c.getLong(taken) > 0 -> Instant.ofEpochMilli(c.getLong(taken))
                !c.isNull(added) -> Instant.ofEpochSecond(c.getLong(added))
                else -> null
            }
            result.add(LocalPhoto(c.getLong(id).toString(), at))
        }
    }
    return result
}

/** The device's photos taken (or, without a date, added) at or after [since]; all photos when null. */
suspend fun photosSince(context: Context, since: Instant?): List<LocalPhoto> = withContext(Dispatchers.IO) {
    if (since == null) {
        query(context, null, null)
    } else {
        val ms = since.toEpochMilli()
        query(context, "datetaken >= ? OR (datetaken IS NULL AND date_added >= ?)", arrayOf(ms.toString(), (ms / 1000).toString()))
    }
}

/** The photos with these ids that are on the device, by id; trashed photos count only with [includeTrashed]. */
fun photosById(context: Context, ids: List<String>, includeTrashed: Boolean): Map<String, LocalPhoto> {
    val result = HashMap<String, LocalPhoto>()
    for (chunk in ids.filter { it.toLongOrNull() != null }.chunked(500)) {
        var selection = "_id IN (" + chunk.joinToString(",") { "?" } + ")"
        if (!includeTrashed && Build.VERSION.SDK_INT >= 30) selection += " AND is_trashed = 0"
        query(context, selection, chunk.toTypedArray()).forEach { result[it.id] = it }
    }
    return result
}

/** The photo as JPEG bytes (longest side at most 2048 px) with its width and height, or null when it can't be read. */
suspend fun loadPhoto(context: Context, id: String): Triple<ByteArray, Int, Int>? = withContext(Dispatchers.IO) {
    val uri = ContentUris.withAppendedId(imagesUri, id.toLongOrNull() ?: return@withContext null)
    runCatching {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 2048) sample *= 2
        val bitmap = context.contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        } ?: return@runCatching null
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
        Triple(out.toByteArray(), bitmap.width, bitmap.height)
    }.getOrNull()
}

/** Where the photo was taken (latitude, longitude) from its EXIF data, or null. */
suspend fun photoLocation(context: Context, id: String): Pair<Double, Double>? = withContext(Dispatchers.IO) {
    var uri = ContentUris.withAppendedId(imagesUri, id.toLongOrNull() ?: return@withContext null)
    if (Build.VERSION.SDK_INT >= 29) uri = runCatching { MediaStore.setRequireOriginal(uri) }.getOrDefault(uri)
    runCatching {
        context.contentResolver.openInputStream(uri)?.use { stream ->
            val latLong = FloatArray(2)
            if (ExifInterface(stream).getLatLong(latLong)) Pair(latLong[0].toDouble(), latLong[1].toDouble()) else null
        }
    }.getOrNull()
}
