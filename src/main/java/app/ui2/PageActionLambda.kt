/*
 * Wraps ChatFormatter.handlePageEvent as a suspending (String, VoiceTextInfo) callback. The eleven
 * page states are bound at construction, so callers supply only the label and the info.
 */
package app.ui2

import app.voice.VoiceTextInfo

class PageActionLambda(
    val tabState: p1.t0_2<String>,
    val urlState: p1.t0_2<String>,
    val loadingState: p1.t0_2<String>,
    val errorState: p1.t0_2<String>,
    val progressState: p1.t0_2<String>,
    val historyState: p1.t0_2<String>,
    val zoomState: p1.t0_2<Boolean?>,
    val touchState: p1.t0_2<Boolean?>,
    val permissionState: p1.z0_2,
    val sessionState: p1.t0_2<String>,
    val screenState: p1.t0_2<String>,
) : suspend (String, VoiceTextInfo) -> Unit {
    /**
     * This suspends for as long as handlePageEvent does. The states go first in field order and
     * the two call arguments last, so the order must match that function's parameters.
     */
    override suspend fun invoke(
        label: String,
        icon: VoiceTextInfo
    ) {
        ChatFormatter.handlePageEvent(
            tabState,
            urlState,
            loadingState,
            errorState,
            progressState,
            historyState,
            zoomState,
            touchState,
            permissionState,
            sessionState,
            screenState,
            label,
            icon
        )
    }
}
