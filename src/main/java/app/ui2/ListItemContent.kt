/*
 * Renders one of three clickable header items for a lazy list, picked by variant: two rounded
 * SectionCards filled by CardContent, and a row showing a title beside a count taken from
 * uiState.memorySummary.total. Each click handler is an ItemClickAction built from viewModel,
 * onClick and a per-item code. It is remembered with viewModel and onClick as keys, so it is
 * rebuilt only when one of them changes.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.core.AppState
import app.core.MainViewModel
import app.ui2.ConversationMemoryTask as ItemClickAction
import app.ui2.formatItemCount as countLabel

/** Content of the list's clickable header items; [variant] picks which one. */
@Composable
internal fun LazyItemScope.ListItemContent(
    viewModel: MainViewModel,
    onClick: (String) -> Unit,
    uiState: AppState,
    variant: Int,
) {
    // Any variant other than 0 or 1 falls to the last branch, so variant 5 renders the same card
    // as variant 2.
    when (variant) {
        // The clip comes before clickable, so the touch ripple stays inside the rounded corners.
        0 -> SectionCard(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22))
                .clickable(onClick = remember(viewModel, onClick) { ItemClickAction(viewModel, onClick, 0) }),
            content = { CardContent(uiState, 2) },
        )
        // The padding comes after clickable, so the 8dp border is part of the touch area.
        1 -> Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12))
                .clickable(onClick = remember(viewModel, onClick) { ItemClickAction(viewModel, onClick, 2) })
                .padding(horizontal = 8.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 1f weight gives the title all the leftover width, which pushes the count to the
            // row's end.
            Text(
                "All Memories",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.headlineMedium,
            )
            Text(
                countLabel(uiState.memorySummary.total),
                color = secondaryTextColor(),
                style = MaterialTheme.typography.labelMedium,
            )
        }
        else -> SectionCard(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22))
                .clickable(onClick = remember(viewModel, onClick) { ItemClickAction(viewModel, onClick, 1) }),
            content = { CardContent(uiState, 3) },
        )
    }
}
