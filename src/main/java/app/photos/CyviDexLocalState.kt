package app.photos

import kotlinx.serialization.Serializable

/**
 * Locally persisted lifelog state.
 */
@Serializable
data class CyviDexLocalState(
    val profileOn: Boolean = false,
    val sourceId: String? = null,
    val epoch: Int = 0,
    val sequence: Int = 0,
    val uploadedRevision: String? = null,
    val uploadedIndexed: Int? = null,
    val openCommand: OpenCommand? = null,
    val withdrawEpoch: Int? = null,
    val eraseEpochs: Map<String, Int>? = null,
) {
    /** True when a withdraw epoch or erase epochs are set. */
    val isObligatory: Boolean
        get() = withdrawEpoch != null || eraseEpochs != null
}
