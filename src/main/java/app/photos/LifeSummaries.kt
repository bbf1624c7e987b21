package app.photos

import app.core.SummaryOptions
import app.intelligence.LifeSummary
import app.intelligence.Paused
import app.intelligence.ReadyState
import app.intelligence.Unfinished

/** The analysis version sent with photo evidence made from [summarize]. */
internal const val LIFE_SUMMARY_VERSION = "1"

/**
 * The life summary of this account's photo index (PhotoProfileController.prepareAnalysis): the
 * index's own grouping (SettingsActionCoroutine kind 0: ClusterQuery's groups, home and library counts),
 * keeping the groups of at least [SummaryOptions.minPhotos] photos and their first
 * [SummaryOptions.samples] sample ids. An index without a summary yet (preparing, indexing, idle)
 * throws, which the controller treats as nothing to upload.
 */
internal suspend fun PhotoViewModel.summarize(options: SummaryOptions): LifeSummary {
    when (currentState().state) {
        is ReadyState, is Paused, is Unfinished -> Unit
        else -> throw IllegalStateException("The photo index has no summary yet")
    }
    val summary = runWithSession { source -> SettingsActionCoroutine(0, source).run() as LifeSummary }
    val groups = summary.groups.filter { it.photoCount >= options.minPhotos }
    for (group in groups) group.sampleAssetIDs = group.sampleAssetIDs?.take(maxOf(0, options.samples))
    return summary.copy(groups = groups)
}
