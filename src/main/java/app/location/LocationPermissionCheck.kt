package app.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import app.core.LocationPermission

/**
 * The app's location access as the family screens show it: Precise with the fine permission,
 * Approximate with only the coarse one, LocationOff when a permission is held but the device's
 * location setting is off, and without a permission Off once the user was asked ([asked], the
 * "familyLocationAsked" flag) or NotAsked before that.
 */
fun locationPermission(context: Context, asked: Boolean): LocationPermission {
    val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
        PackageManager.PERMISSION_GRANTED
    val coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
        PackageManager.PERMISSION_GRANTED
    if (!fine && !coarse) return if (asked) LocationPermission.Off else LocationPermission.NotAsked
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    if (manager != null && !LocationManagerCompat.isLocationEnabled(manager)) return LocationPermission.LocationOff
    return if (fine) LocationPermission.Precise else LocationPermission.Approximate
}
