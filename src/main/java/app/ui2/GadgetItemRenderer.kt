/*
 * Builds the composable content for one row of a lazy gadget list and picks the gadget by the item
 * index. The row is a clickable card whose click handler is remembered against the view model, the
 * two selection states and the gadget. A middle column stacks the title, an optional nearby
 * location, the status header, a kind line and an optional share label. The row ends with an
 * unread badge, counted from the session reads for the gadget's conversation, and a trailing icon.
 * Each part carries a test tag built from the gadget id.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.MainUiState
import app.core.MainViewModel
import app.model2.Gadget

/**
 * Row content for one gadget of [gadgets] in a lazy list.
 */
internal fun gadgetItem(
    gadgets: List<Gadget>,
    viewModel: MainViewModel,
    selectedGadgetId: MutableState<String?>,
    detailsOpen: MutableState<Boolean>,
    state: MainUiState,
    showDetails: Boolean,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val gadget = gadgets[index]
    Row(
        modifier =
            Modifier.fillMaxWidth()
                .cardSurface()
                .heightIn(min = 60.dp)
                .clip(RoundedCornerShape(22.dp))
                .clickable(
                    onClick =
                        remember(viewModel, selectedGadgetId, detailsOpen, gadget) {
                            // The remember keys include the gadget, so a row that is reused for a
                            // different gadget gets a new handler instead of one that still opens
                            // the old gadget.
                            OpenGadget(gadget, viewModel, selectedGadgetId, detailsOpen)
                        },
                )
                .testTag("gadget.${gadget.id}")
                .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null content description lets accessibility services skip this decorative icon.
        Icon(GadgetLeadingIcon, contentDescription = null, modifier = Modifier.size(20.dp), tint = iconTint())
        // Weight 1f gives this column all the width the icons and badge leave free, which keeps
        // the badge and trailing icon at the row's end.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(gadget.title, style = MaterialTheme.typography.titleMedium.copy(fontSize = 16.sp))
            // The location line appears only when the gadget has a location and nearbyLabel
            // returns text; otherwise the line is left out.
            gadget.location?.nearbyLabel()?.let { location ->
                Text(location, color = mutedTextColor(), style = MaterialTheme.typography.labelMedium)
            }
            gadgetStatusHeader(gadget, Modifier.testTag("gadget.status.list.${gadget.id}"), showDetails)
            Text(
                "${gadget.kindTitle} \u00b7 Task & device",
                modifier = Modifier.testTag("gadget.origin.list.${gadget.id}"),
                color = mutedTextColor(),
                style = MaterialTheme.typography.labelMedium,
            )
            // The share line is shown only for gadgets with a non-null share label.
            gadget.shareLabel?.let { share ->
                Text(
                    share,
                    modifier = Modifier.testTag("gadget.share.list.${gadget.id}"),
                    color = mutedTextColor(),
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
        // The read entry is found by scanning the values for a matching conversationId, not by map
        // key. For example, a gadget whose conversation id is c1 gets the first entry whose
        // conversationId is c1. A gadget without a conversation, or with no matching entry, passes
        // null.
        val reads = state.sessionReads
        val conversationId = gadget.conversation?.id
        val readerId = state.readerId
        val conversation =
            if (conversationId != null) {
                reads.conversations.values.firstOrNull { it.conversationId == conversationId }
            } else {
                null
            }
        // The count also depends on the reader id, so two readers can see different badges for the
        // same gadget.
        UnreadBadge(reads.unreadCount(conversation, readerId), Modifier.testTag("gadget.unread.${gadget.id}"))
        Icon(GadgetTrailingIcon, contentDescription = null, modifier = Modifier.size(16.dp), tint = iconTint())
    }
}
