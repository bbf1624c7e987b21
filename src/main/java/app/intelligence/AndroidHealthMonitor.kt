/*
 * Answers the HealthMonitor constraint check from PowerManager alone, and reports the device as
 * unconstrained when no PowerManager service is available.
 */
package app.intelligence

import android.content.Context
import android.os.PowerManager

/** Reads battery saver and, from API 29, the thermal status from PowerManager. */
class AndroidHealthMonitor(context: Context) : HealthMonitor {
    private val powerManager = context.applicationContext.getSystemService(PowerManager::class.java)

    override fun isConstrained(): Boolean {
        val manager = powerManager ?: return false
        if (manager.isPowerSaveMode) return true
        // The version check runs first, so currentThermalStatus, which API 29 added, is never read
        // on older devices.
        return android.os.Build.VERSION.SDK_INT >= 29 &&
            manager.currentThermalStatus >= PowerManager.THERMAL_STATUS_SEVERE
    }
}
