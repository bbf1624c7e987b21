package app.photos

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Size

/** Long edge, in pixels, of the thumbnails [ThumbnailLoader] caches. */
internal const val THUMBNAIL_SIDE = 256

/**
 * Decodes the on-device thumbnail of the photo [sourceId] (its content URI, as the photo index
 * names assets) for slot [indexInCard] of a card. Needs Android 10 (ThumbnailLoader checks it);
 * a photo that is gone or unreadable gives null, so ThumbnailLoader caches nothing and retries.
 */
internal fun decodeThumbnail(indexInCard: Int, context: Context, sourceId: String): Bitmap? {
    if (indexInCard < 0 || sourceId.isBlank()) return null
    return try {
        context.contentResolver.loadThumbnail(Uri.parse(sourceId), Size(THUMBNAIL_SIDE, THUMBNAIL_SIDE), null)
    } catch (e: Exception) {
        null
    }
}
