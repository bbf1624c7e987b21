package app.core

import android.content.Context
import android.content.SharedPreferences

/**
 * TypedWrapper's kind 8 (core2/TypedWrapper.kt, still out of the build): the "family_check_in"
 * preferences LocationTracker holds. The tracker keeps the device id of its last stored push there.
 */
class CheckInPreferences(context: Context, kind: Int) {
    val value: SharedPreferences = context.applicationContext.getSharedPreferences("family_check_in", Context.MODE_PRIVATE)
}
