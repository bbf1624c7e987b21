/*
 * Draws one commitment as a lazy-list item: a title from the direction and counterpart, the
 * commitment text, a due-date line, and Done and Dropped buttons. Each time it composes, it reads
 * the commitment at the given index from the shared list. The buttons pass that commitment to the
 * matching CommitmentActions callback. A read-only row still shows both buttons but disables them.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.model2.UserModelCommitment
import app.session.CommitmentActions
import app.ui2.ChatTypography.dividerColor
import java.time.Instant
import java.time.ZoneId

internal class CommitmentRow(
    private val commitments: ArrayList<UserModelCommitment>,
    private val isReadOnly: Boolean,
    private val actions: CommitmentActions,
) {
    @Composable
    fun renderCommitment(scope: LazyItemScope, index: Int) {
        // The index must lie inside the list, or the lookup throws IndexOutOfBoundsException.
        val commitment = commitments[index]
        // The id builds every test tag in the row; an id of 7 gives "commitment.7",
        // "commitment.7.done" and "commitment.7.dropped".
        val updatedCommitment = commitment.id
        Column(
            modifier = Modifier.fillMaxWidth().testTag("commitment.$updatedCommitment"),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            val counterpart = commitment.counterpart
            // Only the exact direction "mine" reads as owed by the user, and any other value reads
            // as owed to the user. A null counterpart becomes "someone" mid-sentence or "Someone"
            // at the start.
            val title = if (commitment.direction == "mine") {
                "You owe ${counterpart ?: "someone"}"
            } else {
                "${counterpart ?: "Someone"} owes you"
            }
            Text(text = title, color = primaryTextColor(), style = MaterialTheme.typography.titleMedium)
            Text(text = commitment.what, color = primaryTextColor(), style = MaterialTheme.typography.bodyLarge)
            // The current time and the system zone are read on each recomposition, so a row that
            // recomposes after its due time switches from "Due" to "Overdue since".
            val now = Instant.now()
            val zoneId = ZoneId.systemDefault()
            val dueAt = commitment.dueAt
            val dueText = if (dueAt == null) {
                "No due date"
            } else {
                // An unparsable due date is shown as it was stored.
                val instantValue = runCatching { Instant.parse(dueAt) }.getOrNull()
                // A parsed instant strictly before now gives "Overdue since" plus the short date;
                // an instant equal to now or later gives "Due" plus the short date.
                when {
                    instantValue == null -> "Due $dueAt"
                    instantValue.isBefore(now) -> "Overdue since ${dueAt.formatShortDate(zoneId)}"
                    else -> "Due ${dueAt.formatShortDate(zoneId)}"
                }
            }
            Text(text = dueText, color = secondaryTextColor(), style = MaterialTheme.typography.labelMedium)
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Read-only mode keeps the buttons in place but disabled, so the layout looks the
                // same in both modes.
                val canUpdate = !isReadOnly
                // The whole commitment object goes to the action, not only its id; heightIn keeps
                // the touch target at least 48dp tall.
                Button(
                    onClick = { actions.markDone(commitment) },
                    modifier = Modifier.heightIn(min = 48.dp).testTag("commitment.$updatedCommitment.done"),
                    enabled = canUpdate,
                    shape = CircleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = accentColor(),
                        contentColor = primaryTextColor(),
                    ),
                ) { DoneLabel() }
                TextButton(
                    onClick = { actions.markDropped(commitment) },
                    modifier = Modifier.heightIn(min = 48.dp).testTag("commitment.$updatedCommitment.dropped"),
                    enabled = canUpdate,
                    colors = ButtonDefaults.textButtonColors(contentColor = primaryTextColor()),
                ) { DroppedLabel() }
            }
            // The top padding separates the divider from the buttons, and every row, including the
            // last, ends with a divider.
            HorizontalDivider(modifier = Modifier.padding(top = 4.dp), color = dividerColor())
        }
    }
}
