/*
 * Renders the people section of a family home card inside a column. While not loaded it shows a
 * spinner, yet the member rows and invite button are still drawn beneath it. Each member gets one
 * row, with a divider before every row except the first, colored by `colorOf` and given its join
 * time from `joinTimes`.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.model2.FamilyMemberLocation
import java.time.Instant

/**
 * All inputs are held as fields so that one instance can be passed directly as a column's content
 * lambda.
 */
class FamilyHomeCardContent(
    val loaded: Boolean, val people: List<FamilyMemberLocation>,
    val canInvite: Boolean, val onInvite: () -> Unit,
    val colorOf: (FamilyMemberLocation) -> Color,
    val avatars: Map<String, Bitmap?>, val joinTimes: Map<String, Instant>,
    val now: Instant, val showDetails: Boolean,
    val showActions: Boolean, val onMemberClick: (FamilyMemberLocation) -> Unit,
    val onMemberLongClick: (FamilyMemberLocation) -> Unit
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Spinner while the member list is still loading
        if (!loaded) {
            Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                LoadingSpinner(Modifier.size(28.dp))
            }
        }
        // Keying by person id keeps each row's remembered state attached to its member if the list
        // reorders. Three members produce two dividers.
        people.forEachIndexed { index, location ->
            key(location.person.id) {
                if (index > 0) HorizontalDivider(thickness = 0.5.dp, color = borderColor())
                val color = colorOf(location)
                // Null when the map has no entry for the member; it is passed on unchanged.
                val joinTime = joinTimes[location.person.id]
                // The per-member click lambda is rebuilt only when the handler or the member
                // changes; the long-click handler is passed as is.
                val onClick = remember(onMemberClick, location) { { onMemberClick(location) } }
                MemberListItem(location, color, avatars, joinTime, now, showDetails, showActions, onClick, onMemberLongClick)
            }
        }
        // The test tag lets UI tests locate the invite button.
        if (canInvite) ActionButton("Invite someone", onInvite, Modifier.testTag("familyMap.people.invite"))
    }
}
