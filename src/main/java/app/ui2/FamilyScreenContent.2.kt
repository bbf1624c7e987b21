/*
 * Packs two unrelated composables into one class. Eleven untyped fields hold either the arguments
 * of a conversation author row or those of a family map overlay, and the secondary constructor
 * used sets the variant that decides which casts invoke applies. Variant 0 builds a
 * ConversationHeader and either wraps it in an AuthorBubble or lays it out in a row with member
 * suggestions and a footer. Variant 1 draws accuracy circles, gadget pins and member markers on
 * the map, with a status line on the marker being focused. invoke's casts work only because each
 * constructor puts every argument in its matching slot.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import chat.ConversationHeader
import java.time.Duration
import java.time.Instant
import kotlin.math.max
import model.Author
import model.Conversation
import model.ConversationOptions
import app.model2.FamilyMemberLocation
import app.model2.Gadget
import model.MemberSuggestions
import model.formatRelativeTime
import testing.taggedModifier

// Content shared by the conversation author row (variant 0) and the live family map (variant 1).
class FamilyScreenContent private constructor(
    val variant: Int,
    val authorOrMapState: Any?,
    val conversationOrMembers: Any?,
    val suggestionsOrGadgets: Any?,
    val titleOrColorMap: Any?,
    val optionsOrSelectedId: Any?,
    val subtitleOrColors: Any?,
    val actionsOrCamera: Any?,
    val onSelectOrSheet: Any?,
    val labelOrController: Any?,
    val onAddOrArrivals: Any?,
    val onOpenOrNow: Any?,
) {
    /**
     * Stores each argument in the slot named after it and sets variant 0.
     */
    constructor(
        onOpen: () -> Unit,
        onSelect: (Any?, Any?) -> Unit,
        onAdd: (Any?, Any?) -> Unit,
        conversation: Conversation,
        options: ConversationOptions,
        author: Author?,
        suggestions: MemberSuggestions?,
        actions: ConversationActions,
        title: String,
        subtitle: String,
        label: String,
    ) : this(0, author, conversation, suggestions, title, options, subtitle, actions, onSelect, label, onAdd, onOpen)

    /**
     * Arguments are stored in a different order from their declaration: selectedId goes to the
     * options slot and colors to the subtitle slot, matching the casts in invoke's map branch.
     */
    constructor(
        mapState: FamilyMapState,
        members: ArrayList<FamilyMemberLocation>,
        gadgets: ArrayList<Gadget>,
        colorMap: Map<*, *>,
        colors: FamilyMapColors,
        controller: FamilyMapController,
        selectedId: MutableState<String?>,
        camera: MapCamera,
        sheet: MapSheetState,
        arrivals: Map<String, Instant>,
        now: MutableState<Instant>,
    ) : this(1, mapState, members, gadgets, colorMap, selectedId, colors, camera, sheet, controller, arrivals, now)

    /**
     * In variant 0 the argument must be a () -> Unit click handler for the header, and any other
     * type makes the cast throw ClassCastException. The map branch never reads it.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(argument: Any?) {
        when (variant) {
            0 -> {
                val author = authorOrMapState as Author?
                val conversation = conversationOrMembers as Conversation
                val suggestions = suggestionsOrGadgets as MemberSuggestions?
                val title = titleOrColorMap as String
                val options = optionsOrSelectedId as ConversationOptions
                val subtitle = subtitleOrColors as String
                val actions = actionsOrCamera as ConversationActions
                val onSelect = onSelectOrSheet as (Any?, Any?) -> Unit
                val label = labelOrController as String
                val onAdd = onAddOrArrivals as (Any?, Any?) -> Unit
                val onOpen = onOpenOrNow as () -> Unit
                val onClick = argument as () -> Unit
                // The header is built once as a lambda so both layouts below render the same
                // header with the same callbacks.
                val header: @Composable () -> Unit = {
                    ConversationHeader(
                        onClick, onSelect, onAdd, conversation, options, author, suggestions, actions, title, subtitle, label,
                    )
                }
                // When there is an author, only the bubble with the header is shown, and
                // suggestions and the footer are left out.
                if (author != null) {
                    AuthorBubble(author, taggedModifier("conversation.author.", conversation.id, Modifier), header)
                } else {
                    Row(
                        modifier = Modifier.fillMaxWidth(1.0f).padding(start = AuthorStartPadding),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        header()
                        // With null suggestions the row holds only the header.
                        if (suggestions != null) {
                            // Only offer candidates who are not already in the conversation
                            val newMembers = suggestions.candidates.filter { candidate ->
                                conversation.members.none { it.id == candidate.id }
                            }
                            // If every candidate is already a member, the list is skipped but the
                            // footer is still shown.
                            if (newMembers.isNotEmpty()) {
                                MemberSuggestionList(newMembers, onAdd, compact = true)
                            }
                            ConversationFooter(suggestions.summary, onOpen)
                        }
                    }
                }
            }
            else -> {
                val mapState = authorOrMapState as FamilyMapState
                val members = conversationOrMembers as ArrayList<FamilyMemberLocation>
                val gadgets = suggestionsOrGadgets as ArrayList<Gadget>
                val colorMap = titleOrColorMap as Map<*, *>
                val colors = subtitleOrColors as FamilyMapColors
                val controller = labelOrController as FamilyMapController
                val selectedId = optionsOrSelectedId as MutableState<String?>
                val camera = actionsOrCamera as MapCamera
                val sheet = onSelectOrSheet as MapSheetState
                val arrivals = onAddOrArrivals as Map<String, Instant>
                val now = onOpenOrNow as MutableState<Instant>

                // Members without a location are dropped before both lists are built, so circle i
                // and color i belong to the same member; the assertion below holds because of this
                // filter.
                val locatedMembers = members.filter { it.location != null }
                val memberCircles = locatedMembers.map { it.location!! }
                    .map { Triple(it.latitude, it.longitude, it.accuracy) }
                val memberColors = locatedMembers.map { memberColor(colorMap, colors, it) }
                AccuracyCircles(mapState, memberCircles, memberColors)

                // Gadget circles use a fixed accuracy value instead of one read from the location.
                val gadgetCircles = gadgets.mapNotNull { it.location }
                    .map { Triple(it.latitude, it.longitude, 25000.0) }
                val gadgetColors = gadgets.map { colors.pinTint }
                AccuracyCircles(mapState, gadgetCircles, gadgetColors)

                for (gadget in gadgets) {
                    val location = gadget.location
                    if (location != null) {
                        // Keyed on gadget and location, so the semantics object is rebuilt only
                        // when either one changes.
                        val pinSemantics = remember(gadget, location) { GadgetPinSemantics(4, gadget, location) }
                        Box(
                            modifier = markerModifier(mapState, location.latitude, location.longitude, 0.5f)
                                .size(42.dp)
                                .background(colors.pinBackground.copy(alpha = 0.9f), CircleShape)
                                .semantics(mergeDescendants = false, properties = pinSemantics)
                                .testTag("familyMap.gadget.pin"),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(gadgetPinIcon(), contentDescription = null, modifier = Modifier.size(22.dp), tint = colors.pinTint)
                        }
                    }
                }

                for (member in members) {
                    val location = member.location
                    val person = member.person
                    if (location != null) {
                        val memberId = person.id
                        // Keying by member id ties each marker's remembered click action to that
                        // member rather than to its position, so reordering members does not swap
                        // actions.
                        key(memberId) {
                            // Status shows for the selected member, or for the only member when
                            // nothing is selected; with two members and no selection, no marker
                            // shows a status.
                            val showStatus = selectedId.value == memberId ||
                                (selectedId.value == null && members.size == 1)
                            // A hidden status or a fix without a timestamp leaves status null.
                            val timestamp = location.timestamp?.takeIf { showStatus }
                            var status: String? = null
                            if (timestamp != null) {
                                val arrivedAt = arrivals[memberId]
                                val current = now.value
                                // A fresh fix with a stay of at least ten minutes shows how long the member has been there
                                status = if (Duration.between(timestamp, current).seconds < 1800L && arrivedAt != null &&
                                    Duration.between(arrivedAt, current).seconds >= 600L
                                ) {
                                    val minutes = max(0L, Duration.between(arrivedAt, current).seconds) / 60
                                    // Example: an arrival 95 minutes ago gives hours 1 and rest
                                    // 35, so "Here for 1 h 35 min"; 750 minutes gives "12 h"; 3000
                                    // minutes gives 3000 / 1440 = "2 days".
                                    val stay = when {
                                        minutes < 1L -> "1 min"
                                        minutes < 60L -> "$minutes min"
                                        // Below 10 hours the leftover minutes are shown; from 10
                                        // up to 48 hours only whole hours are shown, rounded down.
                                        minutes < 2880L -> {
                                            val hours = minutes / 60
                                            val rest = minutes % 60
                                            if (rest != 0L && hours < 10L) "$hours h $rest min" else "$hours h"
                                        }
                                        else -> "${minutes / 1440} days"
                                    }
                                    "Here for $stay"
                                } else {
                                    formatRelativeTime(timestamp, current)
                                }
                            }
                            // Uses the same memberColor call as the circles, so a marker and its
                            // circle share a color.
                            val color = memberColor(colorMap, colors, member)
                            val selected = selectedId.value == memberId
                            // A new action is made only when the member or one of the map objects
                            // in the key list changes.
                            val onClick = remember(controller, selectedId, camera, sheet, mapState, member) {
                                SelectMemberAction(member, mapState, camera, sheet, controller, selectedId, now)
                            }
                            FamilyMemberMarker(
                                person,
                                color,
                                selected,
                                status,
                                onClick,
                                markerModifier(mapState, location.latitude, location.longitude, 1.0f)
                                    .zIndex(if (selectedId.value == memberId) 1.0f else 0.0f),
                            )
                        }
                    }
                }
            }
        }
    }
}
