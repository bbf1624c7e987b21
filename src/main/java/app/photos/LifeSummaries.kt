package app.photos

import app.core.SummaryOptions
import app.intelligence.Library
import app.intelligence.LifeSummary
import app.intelligence.Paused
import app.intelligence.ReadyState
import app.intelligence.Unfinished

/** The analysis version sent with photo evidence made from [summarize]. */
internal const val LIFE_SUMMARY_VERSION = "1"

/**
 * The life summary of this account's photo index (PhotoProfileController.prepareAnalysis): the
 * library counts and date span of the index's last summary. The index's grouping into places,
 * trips and interests is not part of this build, so no groups or home are given; an index
 * without a summary yet (preparing, indexing, idle) throws, which the controller treats as
 * nothing to upload.
 */
internal suspend fun PhotoViewModel.summarize(options: SummaryOptions): LifeSummary {
    val summary = when (val status = currentState().state) {
        is ReadyState -> status.summary
        is Paused -> status.summary
        is Unfinished -> status.summary
        else -> throw IllegalStateException("The photo index has no summary yet")
    }
    val library = Library(
        summary.indexedCount, summary.photoCount, summary.videoCount, summary.screenshotCount,
        summary.oldest, summary.newest,
    )
    return LifeSummary(library, null, emptyList(), LIFE_SUMMARY_VERSION)
}
