/*
 * A deferred commit that copies a captured transcript into accumulatedTextState and bumps the
 * generation counter, but only if the slot and generation are unchanged since it was created.
 */
package app.ui2

import androidx.compose.runtime.MutableState

internal class SlotCommitAction(
    private val slotState: MutableState<Pair<String, String>>,
    private val slotKey: String,
    private val slotData: String,
    private val transcriptGeneration: Int,
    private val accumulatedAtCommit: String,
    private val transcriptGenerationState: MutableState<Int>,
    private val accumulatedTextState: MutableState<String>
) : kotlin.Function0<Unit> {
    override fun invoke() {
        // 仅当槽位与代次均未变化且尚无累积文本时才提交
        if (slotState.value != slotKey to slotData ||
            transcriptGenerationState.value != transcriptGeneration ||
            accumulatedTextState.value.isNotEmpty()) {
            return
        }
        accumulatedTextState.value = accumulatedAtCommit
        // Bumping the generation turns any other pending action built with the old generation into
        // a no-op.
        transcriptGenerationState.value++
    }
}
