package app.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.photos.PhotoAccess

/**
 * How much of the photo library the app may read now: all photos, only the photos the user
 * selected (API 34+), or none.
 */
fun PhotoAccess.Companion.current(context: Context): PhotoAccess {
    fun granted(permission: String) = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    return when {
        Build.VERSION.SDK_INT >= 33 && granted(Manifest.permission.READ_MEDIA_IMAGES) -> PhotoAccess.Full
        Build.VERSION.SDK_INT >= 34 && granted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) -> PhotoAccess.Limited
        Build.VERSION.SDK_INT < 33 && granted(Manifest.permission.READ_EXTERNAL_STORAGE) -> PhotoAccess.Full
        else -> PhotoAccess.None
    }
}
