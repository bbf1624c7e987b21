// Stand-in for the sign-in SDK (not served to this build); it always stays signed out.
package com.dradalin.api.log

import android.util.Log

/** The SDK's logger, writing to logcat under the tag "Clerk". */
object ClerkLog {
    private const val TAG = "Clerk"

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun w(message: String) {
        Log.w(TAG, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
