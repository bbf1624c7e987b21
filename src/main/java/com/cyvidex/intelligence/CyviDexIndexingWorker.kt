/*
 * Runs a long indexing job for one identifier under WorkManager and shows it as a foreground
 * data-sync notification with a progress bar. doWork first promotes the worker, then passes the
 * identifier to WorkScheduler.registry.stopIndexingWork. That call's progress callback writes
 * processed and total counts into the worker's fields and asks for a throttled notification
 * refresh. buildForegroundInfo reads those fields, so each notification shows the latest counts.
 * The handler's boolean becomes success or failure.
 */
package com.cyvidex.intelligence

import ai.impo.android.R
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.intelligence.AppUtils
import app.intelligence.WorkScheduler

class CyviDexIndexingWorker(
    context: Context,
    parameters: WorkerParameters,
) : CoroutineWorker(context, parameters) {
    /**
     * The title and subtitle come from input data with fixed fallbacks and stay the same for the
     * whole run.
     */
    private var title: String = inputData.getString("cyvidex.title") ?: "Indexing your photos"
    private var subtitle: String = inputData.getString("cyvidex.subtitle") ?: "Getting your library ready"
    var progressDone: Int = 0
    var progressTotal: Int = 0
    /**
     * This starts at 0, so the first progress callback always refreshes the notification.
     */
    private var lastUpdateMillis: Long = 0L

    override suspend fun doWork(): Result {
        // Without an identifier, the work fails before any notification is posted.
        val identifier = inputData.getString("cyvidex.identifier") ?: return Result.failure()
        // A failed promotion is only logged, and the indexing still runs as ordinary background
        // work.
        try {
            setForeground(buildForegroundInfo())
        } catch (exception: Exception) {
            AppUtils.indexTag.log("the indexing worker could not run in the foreground: ${exception.message}")
        }
        val updateHandler = WorkScheduler.registry
        // The callback can fire many times; each call stores the counts first, so a refresh that
        // follows shows them.
        val result = updateHandler.stopIndexingWork(identifier, this) { processed: Int, total: Int ->
            progressDone = processed
            progressTotal = total
            updateForegroundThrottled()
        }
        return if (result) Result.success() else Result.failure()
    }

    /**
     * WorkManager can ask for this notification, for example when it runs expedited work on older
     * platform versions; it reflects the current counts.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo = buildForegroundInfo()

    // Refreshes the progress notification at most once per second; failures are ignored.
    private fun updateForegroundThrottled() {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: the last refresh was at 5000 ms. A callback at 5600 ms (600 ms later) is
        // skipped, and one at 6000 ms refreshes. Counts from a skipped callback appear only with
        // the next refresh.
        if (currentTimeMillis - lastUpdateMillis < 1000L) return
        lastUpdateMillis = currentTimeMillis
        // The future returned by setForegroundAsync is not awaited; runCatching catches only
        // exceptions thrown while making the call.
        runCatching { setForegroundAsync(buildForegroundInfo()) }
    }

    private fun buildForegroundInfo(): ForegroundInfo {
        val appContext = applicationContext
        val notificationManager = appContext.getSystemService(NotificationManager::class.java)
        val notificationChannel: NotificationChannel? = notificationManager?.getNotificationChannel("cyvidex.indexing")
        // The channel is created only when it does not exist yet. With no NotificationManager, no
        // channel is looked up or created.
        if (notificationManager != null && notificationChannel == null) {
            val channel = NotificationChannel(
                "cyvidex.indexing",
                "Photo indexing",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "Shows the progress while your photos are being indexed on this phone."
            }
            notificationManager.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(appContext, "cyvidex.indexing").apply {
            setSmallIcon(R.drawable.cyvidex_notification)
            setContentTitle(title)
            setContentText(subtitle)
            setOnlyAlertOnce(true)
            setOngoing(true)
            setSilent(true)
            // The max is clamped to at least 0, the current value to at most the max, and the bar
            // is indeterminate while total ≤ 0. Example: before the first callback, 0/0 gives an
            // indeterminate bar; processed 120 of total 100 is shown as 100/100.
            setProgress(progressTotal.coerceAtLeast(0), progressDone.coerceAtMost(progressTotal.coerceAtLeast(0)), progressTotal <= 0)
        }
        val notification = builder.build()
        // The fixed notification id means each refresh replaces the same notification rather than
        // adding a new one.
        return ForegroundInfo(20556, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }

    companion object {
        /** Shows the worker's current counts, throttled to one refresh a second (PackCatalogs calls this). */
        @JvmStatic
        fun publishProgress(worker: CyviDexIndexingWorker) = worker.updateForegroundThrottled()
    }
}
