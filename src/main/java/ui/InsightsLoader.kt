package ui

import android.content.Context
import androidx.compose.runtime.MutableState
import insights.InsightsConfig
import insights.InsightsController
import kotlinx.coroutines.CancellationException

/** Loads the insights [config] asks for into [results]; a failure goes to [error] instead. */
suspend fun loadInsights(
    controller: InsightsController,
    context: Context,
    config: InsightsConfig,
    results: MutableState<Any?>,
    error: MutableState<Any?>,
) {
    try {
        error.value = null
        results.value = controller.load(config)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        error.value = e.message ?: "Couldn't load insights."
    }
}
