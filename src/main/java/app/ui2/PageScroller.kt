/*
 * Suspend helpers that move a PagerState one page by animation or stop its scrolling; each must
 * run in a coroutine and suspends until its scroll call returns.
 */
package app.ui2

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.stopScroll
import androidx.compose.foundation.pager.PagerState

// The pager's current page index is held in the int state of its scroll position (d.d).

suspend fun stepBackward(pagerState: PagerState) {
    // There is no bounds check here, so on page 0 the requested target is -1.
    pagerState.animateScrollToPage(pagerState.currentPage - 1)
}

suspend fun stepForward(pagerState: PagerState) {
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}

suspend fun stepBackwardIfAny(pagerState: PagerState) {
    // Skips the call on the first page: currentPage 0 gives -1, which fails the check.
    if (pagerState.currentPage - 1 >= 0) {
        pagerState.animateScrollToPage(pagerState.currentPage - 1)
    }
}

suspend fun stepForwardIfAny(pagerState: PagerState) {
    // With pageCount 5 and currentPage 4 the target is 5, which is not below 5, so nothing
    // scrolls.
    if (pagerState.currentPage + 1 < pagerState.pageCount) {
        pagerState.animateScrollToPage(pagerState.currentPage + 1)
    }
}

suspend fun reloadCatalog(pagerState: PagerState) {
    // Only stops scrolling at default priority; no page changes.
    pagerState.stopScroll(MutatePriority.Default)
}
