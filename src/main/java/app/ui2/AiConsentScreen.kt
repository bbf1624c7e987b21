/*
 * Builds the join-a-group screen for a loaded invite. ShowInviteSheet collects the join flow's UI
 * state from ErrorState and hands it to InviteContent, which draws the inviter, the current
 * members, what joining shares and the action buttons. InviteContent picks one of three layouts:
 * signed out, signed in without AI consent, or signed in with AI consent. Button actions go back
 * to ErrorState through accept, signInFirst and backToCode. ChatLivePicker and LocationNotice are
 * separate pieces that other screens can reuse.
 */
package app.ui2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.data.AvatarSpec
import app.core.AppState
import app.core.ErrorState
import app.model.JoinUiState
import app.core.MainViewModel
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

@Composable
fun ShowInviteSheet(vm: MainViewModel, state: AppState, join: ErrorState, close: () -> Unit) {
    // Collects the flow only while the lifecycle is at least STARTED, and recomposes the sheet on
    // each new JoinUiState.
    val joinState by join.uiState.collectAsStateWithLifecycle()

    // Back closes the sheet, except while a join is in flight.
    BackHandler { if (!joinState.joining) close() }

    // The transparent colour lets whatever sits behind the sheet show through, while contentColor
    // sets the default text colour for every child.
    Surface(
        modifier = Modifier.fillMaxSize().screenInsets(),
        color = Color.Transparent,
        contentColor = primaryTextColor()
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            JoinGroupPrompt()
            InviteContent(vm, state, join, joinState)
        }
    }
}

@Composable
fun InviteContent(vm: MainViewModel, state: AppState, join: ErrorState, joinState: JoinUiState) {
    // Nothing is drawn until an invite is present; returning early on null lets the rest of the
    // function use invite without null checks.
    val invite = joinState.invite ?: return
    val joinError = joinState.joinError
    val joining = joinState.joining

    val from = invite.from
    val family = invite.family
    // Whether vm.isAuthenticated() holds selects the signed-in or signed-out explanation below,
    // and also whether the accept button or the sign-in button appears.
    val allowed = vm.isAuthenticated()
    val familyName = family.name
    val people = family.people

    // Both consent branches share this flag to show or hide the recipients list. remember keeps it
    // across recompositions, but it resets once InviteContent leaves composition.
    var showDetails by remember { mutableStateOf(false) }

    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Avatar(from.displayName(), from.photoUrl, 52)
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "${from.displayName()} invited you to $familyName",
                color = primaryTextColor(),
                style = MaterialTheme.typography.titleLarge
            )

            // An expiry that does not parse is simply not shown.
            val expires = invite.expiresAt
                ?.let { runCatching { Instant.parse(it) }.getOrNull() }
                ?.atZone(ZoneId.systemDefault())
                ?.format(DateTimeFormatter.ofPattern("MMM d, yyyy"))
                ?.let { "Expires $it" }
            // This Text is drawn even with no expiry, so the header's two-line layout stays the
            // same; an empty string fills the slot.
            Text(
                expires ?: "",
                color = secondaryTextColor(),
                style = MaterialTheme.typography.labelMedium
            )
        }
    }

    if (people.isNotEmpty()) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AvatarRow(people.map { AvatarSpec(it.name, it.photoUrl) }, 34)

            // The names are joined into natural English. With one name the result is "A is in F.";
            // with two it is "A and B are in F."; with three it is "A, B and C are in F.", because
            // every name except the last is comma-joined before " and ".
            val others = people.map { it.name }
            var sentence = ""
            if (others.isNotEmpty()) {
                sentence = when (others.size) {
                    1 -> others[0]
                    2 -> "${others[0]} and ${others[1]}"
                    else -> others.dropLast(1).joinToString(", ") + " and " + others.last()
                }
                sentence = "$sentence ${if (others.size == 1) "is" else "are"} in $familyName."
            }
            Text(
                sentence,
                color = secondaryTextColor(),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    // aiConsent is nullable, so comparing with true treats an unknown (null) answer the same as no
    // consent.
    val aiAllowed = state.account.aiConsent == true
    if (allowed) {
        showStyledLabel(
            addedIcon,
            "Added:",
            " $familyName, with its own chat, Moments and gadgets. Switch to it at the top of the app."
        )
        showStyledLabel(
            privateIcon,
            "Still just yours:",
            " your recordings, the photos on this phone and your chats with your agent. Nothing is moved, shared or deleted."
        )
        showStyledLabel(
            sharedIcon,
            "Seen by everyone in $familyName:",
            " what is said, recorded and set up there."
        )
        LocationNotice(familyName)

        // If consent was already given, this branch only states that and offers the optional
        // details toggle. Otherwise renderJoinConsent asks for consent and uses the same
        // showDetails flag.
        if (aiAllowed) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    aiIcon,
                    null,
                    Modifier.size(20.dp),
                    tint = LocalAppColors.current.iconTint
                )
                Text(
                    "You allowed AI processing. In $familyName, the group's agent uses only what's shared in the group.",
                    color = secondaryTextColor(),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            QuietButton(
                if (showDetails) "Hide what is sent" else "What is sent and who receives it",
                onClick = { showDetails = !showDetails }
            )
            // InsetCard and AiRecipientsList appear only while showDetails is true, so the list
            // leaves composition when it is hidden.
            if (showDetails) {
                InsetCard { AiRecipientsList() }
            }
        } else {
            renderJoinConsent(invite, showDetails) { showDetails = !showDetails }
        }
    } else {
        showStyledLabel(
            sharedIcon,
            "Shared with everyone in $familyName:",
            " one chat, Moments and gadgets. Each message shows who sent it. Rewind stays only yours."
        )
        LocationNotice(familyName)
        showStyledLabel(
            privateIcon,
            "Next, sign in.",
            " Your phone number is enough; Google or email work too. If you already use Kinlo, sign in the way you always do."
        )
    }

    // The join error appears under either layout, above the buttons, and is tagged for UI tests.
    if (joinError != null) {
        Text(
            joinError,
            Modifier.testTag("join.error"),
            color = LocalAppColors.current.error,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        if (allowed) {
            // The label follows a fixed priority: an in-flight join beats an error, and an error
            // beats the default. For example, with joining true and a leftover error, the label
            // reads "Joining…" rather than "Try again".
            val label = if (joining) {
                "Joining\u2026"
            } else if (joinError != null) {
                "Try again"
            } else {
                if (aiAllowed) "Join $familyName" else "Allow and join"
            }
            // The current consent flag goes to accept. Disabling the button while joining keeps a
            // second tap from starting another join mid-flight.
            PrimaryButton(
                label,
                onClick = { join.accept(aiAllowed) },
                modifier = Modifier.testTag("join.accept"),
                enabled = !joining
            )
        } else {
            PrimaryButton(
                "Sign in to join",
                onClick = join::signInFirst,
                modifier = Modifier.testTag("join.sign-in")
            )
        }

        // This button is disabled while a join runs, which matches the BackHandler in
        // ShowInviteSheet, so the user cannot leave a join half done.
        QuietButton("Use another code", onClick = join::backToCode, enabled = !joining)
    }
}

@Composable
fun JoinGroupPrompt() {
    // The heading semantics let screen readers jump to this title as a section heading.
    Text(
        "Join a group",
        Modifier.semantics(mergeDescendants = false) { heading() },
        color = primaryTextColor(),
        style = MaterialTheme.typography.headlineLarge
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatLivePicker(
    list: List<ChatLiveTarget>,
    choose: (ChatLiveTarget) -> Unit,
    dismiss: () -> Unit
) {
    // With skipPartiallyExpanded set to true, the sheet opens straight to full height with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // A swipe down or a tap outside calls dismiss. What happens after an item is chosen depends on
    // the choose callback passed in.
    ModalBottomSheet(
        onDismissRequest = dismiss,
        modifier = Modifier.testTag("chat.livePicker"),
        sheetState = sheetState,
        containerColor = sheetContainerColor(),
        contentColor = primaryTextColor()
    ) {
        LivePickerList(list, choose)
    }
}

@Composable
fun LocationNotice(family: String) {
    // This notice appears in both the signed-in and the signed-out layout. Its test tag lets UI
    // tests confirm that the location disclosure is shown before joining.
    showStyledLabel(
        locationIcon,
        "Your location:",
        " everyone in $family sees where you are when you open $family on your phone, and where you went while its Home is open. You can turn off Share my location in Group settings.",
        Modifier.testTag("join.location")
    )
}
