/*
 * Reads each picked photo Uri on the IO dispatcher into a string, puts a count of unreadable
 * photos into the error state, then hands the readable strings to the photo import. Every element
 * of photos must be a Uri. The error state becomes null when all of them read.
 */
package app.ui2

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.core.DocponReader
import app.photos.PhotoProfileController
import app.photos.PhotoViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhotoPathReader(
    private val photos: List<*>,
    private val source: ConversationAction,
    private val appContext: Context,
    private val errorMessage: MutableState<String?>,
    private val store: PhotoViewModel,
    private val cache: PhotoProfileController,
    private val filter: MutableState<*>,
    private val sort: MutableState<*>,
) {
    suspend fun run() {
        val list = ArrayList<String>()
        for (obj in photos) {
            // A null result means this photo could not be read, so it is left out of list.
            val s1: String? =
                withContext(Dispatchers.IO, DocponReader(appContext, obj as Uri, null, 11))
            if (s1 != null) {
                list.add(s1)
            }
        }
        val str: String?
        if (list.size < photos.size) {
            val hidden: String =
                java.lang.String
                    .valueOf(photos.size - list.size)
            // The noun uses the total picked count, not the failed count: 5 picked with 3 read
            // gives "2 of the 5 photos", and 1 picked with 0 read gives "1 of the 1 photo".
            val numNoun: String = if (photos.size == 1) "1 photo" else String.format("%,d", photos.size) + " photos"
            str =
                "$hidden of the $numNoun you picked can't be read by Orvel: they are in the cloud " +
                "only, or outside the photos Orvel may read."
        } else {
            str = null
        }
        // This is set before the import, so a full read clears any earlier message.
        errorMessage.value = str
        AppUtils.importPickedPhotos(store, appContext, cache, filter, sort, list, source)
    }
}
