/*
 * Asks WorkScheduler.registry whether the background update for the identifier in the input
 * data should run, and reports true as success and false as failure. When the identifier is
 * missing, the work counts as success without asking the handler.
 */
package com.cyvidex.intelligence

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.intelligence.WorkScheduler

class CyviDexUpdateWorker(
    context: Context,
    parameters: WorkerParameters,
) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        val identifier = inputData.getString("cyvidex.identifier") ?: return Result.success()
        val updateHandler = WorkScheduler.registry
        val shouldRunBackgroundUpdate = updateHandler.shouldRunBackgroundUpdate(identifier)
        if (shouldRunBackgroundUpdate) return Result.success() else return Result.failure()
    }
}
