/*
 * Exposes three optional session settings read once from the application's manifest metadata at
 * construction. Each getter returns null when its key is absent, so an unset value is distinct
 * from false or zero, and c() does nothing.
 */
package app.serial

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import app.serial.o_2

/**
 * Reads session settings from the application's manifest metadata.
 *
 * @param appContext The Android [Context].
 */
class ManifestMetadataConfig(appContext: Context) : o_2 {
    /**
     * GET_META_DATA is needed for metaData to be filled, and a null bundle becomes Bundle.EMPTY so
     * the getters need no null checks.
     */
    val metaData: Bundle =
        appContext.packageManager
            .getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
            .metaData ?: Bundle.EMPTY

    override fun a(): Boolean? =
        if (metaData.containsKey(SESSIONS_ENABLED)) {
            metaData.getBoolean(SESSIONS_ENABLED)
        } else null


    override suspend fun c() {}

    override fun d(): Double? = if (metaData.containsKey(SAMPLE_RATE)) {
            metaData.getDouble(SAMPLE_RATE)
        } else null

    override fun b(): mk.a_2? = if (metaData.containsKey(SESSION_TIMEOUT)) {
        // The timeout is stored as an integer count of seconds and converted with mk.f_2.k.
        mk.f_2.k(metaData.getInt(SESSION_TIMEOUT), mk.c_2.SECONDS)
    } else null

    private companion object {
        private const val SESSIONS_ENABLED = "firebase_sessions_enabled"
        private const val SESSION_TIMEOUT = "firebase_sessions_sessions_restart_timeout"
        private const val SAMPLE_RATE = "firebase_sessions_sampling_rate"
    }
}
