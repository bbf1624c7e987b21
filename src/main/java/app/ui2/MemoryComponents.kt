/*
 * Draws the parts of the memory pages: a lazily made health icon, a status line over the Rewinds,
 * and the list of a category's memories. MemoryEntries reads the memories and the busy flags from
 * AppState and keeps the memory waiting for confirmation in remembered state. It calls the view
 * model's forgetMemory only after the user confirms in a dialog. Cancelling clears that state and
 * removes nothing.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.AppState
import app.model2.Memory

/** The memory pages' parts that MemoryScreenContent's kinds draw. */
object MemoryComponents {
    /** The health card's icon (no art in the source: a placeholder shape). */
    val healthIcon: ImageVector by lazy { app.lists.ChatMessageList.placeholder("Health", 3) }

    /**
     * The status line over the Rewinds of the memories page: loading while [loading], else whether
     * any Rewind timeline was loaded yet.
     */
    @Composable
    fun TimelineStatus(loaded: Boolean, loading: Boolean) {
        // Loading is checked before loaded, so reloading a timeline that was already loaded still
        // shows the loading text.
        val text = when {
            loading -> "Loading Rewinds\u2026"
            loaded -> "Rewinds you chose to share"
            else -> "Rewinds show here once you record one."
        }
        Text(text, color = secondaryTextColor(), style = MaterialTheme.typography.labelMedium)
    }

    /**
     * The memories of the page's category ([AppState.memories]), newest first as loaded; each can be
     * forgotten after a "Remove this?" confirmation (MainViewModel.forgetMemory).
     */
    @Composable
    fun MemoryEntries(state: AppState, modifier: Modifier) {
        // forgetMemory is called on the view model that activityViewModel returns, not on one
        // passed in.
        val vm = activityViewModel()
        // Holds the memory whose removal waits for confirmation; while it is null, no dialog
        // shows.
        val removing = remember { mutableStateOf<Memory?>(null) }
        Column(modifier.fillMaxWidth().testTag("memories.entries"), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // With an empty list, the "memories" busy flag chooses between the loading text and
            // the empty text, and the loop below draws no rows.
            if (state.memories.isEmpty()) {
                Text(
                    if (state.busy.contains("memories")) "Loading memories\u2026" else "Nothing here yet.",
                    color = secondaryTextColor(), style = MaterialTheme.typography.bodyMedium,
                )
            }
            for (memory in state.memories) {
                Row(Modifier.fillMaxWidth().testTag("memory.${memory.id}"), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        Text(memory.content, color = primaryTextColor(), style = MaterialTheme.typography.bodyLarge)
                        if (memory.categories.isNotEmpty()) {
                            // Each category id is shown through GadgetScreens.sectionTitle, and
                            // the titles are joined with a middle dot, so two categories read "A ·
                            // B".
                            Text(memory.categories.joinToString(" \u00b7 ") { GadgetScreens.sectionTitle(it) },
                                color = secondaryTextColor(), style = MaterialTheme.typography.labelMedium)
                        }
                    }
                    // Forget is disabled while "memories" is busy. The tap hands this memory and
                    // the removing state to ActionTask kind 3.
                    TextButton(
                        onClick = ActionTask(3, memory, removing),
                        modifier = Modifier.heightIn(min = 48.dp).testTag("memory.${memory.id}.forget"),
                        enabled = !state.busy.contains("memories"),
                    ) { Text("Forget") }
                }
            }
        }
        // Confirming clears the state before calling forgetMemory, so the dialog closes whatever
        // that call does.
        val memory = removing.value
        if (memory != null) {
            AppSettings.ConfirmationDialog(
                "Remove this?",
                "\u201c${memory.content}\u201d will be forgotten.",
                { removing.value = null; vm.forgetMemory(memory.id) },
                "Remove",
                { removing.value = null },
            )
        }
    }
}
