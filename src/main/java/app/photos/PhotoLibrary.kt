/*
 * Lists today's photos from the device's image store: today checks read permission, takes local
 * midnight as epoch milliseconds, queries ids and taken times at or after it, newest first, and
 * turns each row into a recap item with its content URI until the limit is reached.
 */
package app.photos

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import app.ui2.PhotoRecapItem
import java.time.Instant
import java.time.ZoneId

/** The device's photos as the family map's Photo Recap reads them (MediaStore). */
class PhotoLibrary(context: Context) {
    private val context = context.applicationContext

    private fun granted(): Boolean {
        // API 33 and later need READ_MEDIA_IMAGES; a user who allowed only selected photos fails
        // this check and gets an empty list.
        val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    /** The photos taken since local midnight, newest first; none without access. */
    fun today(limit: Int = 24): List<PhotoRecapItem> {
        if (!granted()) return emptyList()
        val zone = ZoneId.systemDefault()
        // At 15:20 local time this yields that day's 00:00 in the same zone, in milliseconds as
        // DATE_TAKEN stores them.
        val start = Instant.now().atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val items = ArrayList<PhotoRecapItem>()
        context.contentResolver.query(
            uri, arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN),
            "${MediaStore.Images.Media.DATE_TAKEN} >= ?", arrayOf(start.toString()),
            "${MediaStore.Images.Media.DATE_TAKEN} DESC",
        )?.use { cursor ->
            while (cursor.moveToNext() && items.size < limit) {
                // Column indexes follow the projection: 0 is _ID and 1 is DATE_TAKEN.
                val id = cursor.getLong(0)
                items.add(PhotoRecapItem(id, ContentUris.withAppendedId(uri, id).toString(), Instant.ofEpochMilli(cursor.getLong(1))))
            }
        }
        return items
    }
}
