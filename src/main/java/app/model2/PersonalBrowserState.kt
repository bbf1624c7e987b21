/*
 * Holds browser view state and derives whether it is ready and interactable.
 */
package app.model2

data class PersonalBrowserState(
    val status: PersonalBrowserStatus?,
    val viewer: BrowserViewer?,
    val error: String?,
    val busy: Boolean,
    val domain: String,
    val pageId: String?,
    val touchMode: Boolean,
    val controllerId: String?
) {
    val isStatusReady: Boolean
        get() = status?.status == "ready"
            && status.controlMode == "human"
            && status.controllerId == controllerId

    /**
     * Requires readiness, a viewer whose generation matches the status generation, and no busy
     * flag.
     */
    val isInteractable: Boolean
        get() = isStatusReady && viewer != null && viewer.generation == status?.generation && !busy
}
