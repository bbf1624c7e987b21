package app.observer

import android.database.ContentObserver
import android.os.Handler
import app.core.FamilyPhotoSync

/** Starts a family photo sync pass whenever the device's photo library changes. */
class LibraryObserver(private val owner: FamilyPhotoSync, handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        owner.startSync()
    }
}
