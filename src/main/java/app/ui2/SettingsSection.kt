/*
 * Builds two parts of a Compose column: the items of a message's dropdown menu, and the rows of
 * the settings form. The menu always offers "Select text". It adds "Reply" only when the message
 * carries a reply callback, and a row of feedback buttons only when it has a feedback id. Each
 * settings row turns a piece of state into a short label, where a null value shows "…" unless its
 * unavailable flag turns it into "Unavailable". Click handlers are built inside remember blocks so
 * they are rebuilt only when their keys change, and dividers separate the rows.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import app.model2.Usage as UsageInfo
import app.core.ModelCatalogState as ModelsState
import state.SettingsUiState

/** Items of a message's dropdown menu: reply, select text and, for rated messages, feedback options. */
@Composable
fun ColumnScope.MessageMenuItems(
    message: MessageMenuState,
    onSelectText: () -> Unit,
    menuExpanded: MutableState<Boolean>,
    sendingFeedback: MutableState<Boolean>,
    selectedFeedback: MutableState<String?>,
    controller: ChatController,
    scope: CoroutineScope,
    feedbackByMessage: Map<String, String>,
    feedbackError: MutableState<String?>,
) {
    // Read once into a local so the null check and the value handed to MenuAction are the same
    // value.
    val onReply = message.onReply
    if (onReply != null) {
        // Keyed on the callback, so a new click object is made only when onReply changes.
        val onReplyClick = remember(onReply) { MenuAction(onReply, menuExpanded, 4) }
        MessageMenuItem("Reply", ReplyIcon, onReplyClick)
    }
    val onSelectTextClick = remember(onSelectText) { MenuAction(onSelectText, menuExpanded, 5) }
    MessageMenuItem("Select text", SelectTextIcon, onSelectTextClick)
    // The divider and feedback buttons appear only for messages with a feedback id.
    if (message.feedbackMessageId != null) {
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 4.dp),
            color = LocalAppColors.current.divider,
        )
        Row(
            modifier = Modifier.padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (option in FeedbackOptions) {
                // Recomputed on every recomposition, so the selection always follows
                // selectedFeedback.
                val isSelected = selectedFeedback.value == option.key
                // Every state holder that FeedbackClick receives except menuExpanded is a key
                // here, so a change in any of them builds a fresh click object.
                val onClick = remember(
                    message, sendingFeedback, selectedFeedback, controller, scope, feedbackByMessage, feedbackError, option
                ) {
                    FeedbackClick(
                        option, menuExpanded, message, controller, scope,
                        sendingFeedback, selectedFeedback, feedbackByMessage, feedbackError
                    )
                }
                // isSelected is a key, so the selection semantics are rebuilt whenever the chosen
                // option changes.
                val selectionSemantics = remember(option, isSelected) { SelectionSemantics(option, isSelected, 4) }
                IconButton(
                    onClick = onClick,
                    modifier = Modifier
                        .testTag("reply.feedback." + option.key)
                        .semantics(properties = selectionSemantics),
                ) {
                    Text(option.emoji)
                }
            }
        }
    }
}

/** Rows of the settings form, each showing a short summary of its page. */
@Composable
fun ColumnScope.SettingsRows(
    state: SettingsUiState,
    onOpen: (String) -> Unit,
    models: State<ModelsState>,
    usage: State<UsageInfo?>,
    usageUnavailable: State<Boolean>,
    memoryCount: State<Int?>,
    memoryUnavailable: State<Boolean>,
    sharesCount: State<Int?>,
    sharesUnavailable: State<Boolean>,
) {
    val settings = state.settings
    // A name that trims to empty falls back to "Impo".
    val trimmedName = state.agentName.trim().toString()
    val agentName = if (trimmedName.isEmpty()) "Impo" else trimmedName
    val onOpenAgent = remember(onOpen) { SettingsRowClick(onOpen, 23) }
    SettingsRow("Agent", agentName, AgentIcon, "agent", onClick = onOpenAgent)
    SettingsDivider()

    val mode = settings.mode
    // A var because a missing model id is replaced by the catalog's first power model.
    var modelId = settings.model
    val catalog = models.value.models
    var modelLabel = "Power"
    // Example: with mode "Power", no model chosen and a power list starting with id "a" named "A",
    // the label becomes "Power · A". If the list is missing or empty, the label stays plain
    // "Power".
    run resolve@{
        if (mode != "Power") {
            modelLabel = "Balanced"
            return@resolve
        }
        // Without a chosen model, the catalog's first model is described.
        if (modelId == null) {
            modelId = catalog?.power?.firstOrNull()?.id ?: return@resolve
        }
        // The power list is searched first. A match there ends the lookup.
        val name = catalog?.power?.firstOrNull { it.id == modelId }?.name
        if (name != null) {
            modelLabel = "Power \u00b7 $name"
            return@resolve
        }
        // Extra models are only looked at when the catalog offers them.
        val extraModel = catalog
            ?.takeIf { it.admin }
            ?.catalog
            ?.firstOrNull { it.id == modelId }
        // If the id is in neither list, the label stays plain "Power".
        if (extraModel != null) {
            modelLabel = "Power \u00b7 ${extraModel.name}"
        }
    }
    val onOpenModel = remember(onOpen) { SettingsRowClick(onOpen, 24) }
    SettingsRow("Model", modelLabel, ModelIcon, "model", onClick = onOpenModel)
    SettingsDivider()

    val usageInfo = usage.value
    val usageFailed = usageUnavailable.value
    // A loaded value wins over the unavailable flag. The percent is clamped, so 130 shows "100%
    // used" and -5 shows "0% used".
    val usageLabel = if (usageInfo != null) {
        "${usageInfo.percent.coerceIn(0, 100)}% used"
    } else if (usageFailed) {
        "Unavailable"
    } else {
        "\u2026"
    }
    val onOpenUsage = remember(onOpen) { SettingsRowClick(onOpen, 25) }
    SettingsRow("Usage", usageLabel, UsageIcon, "usage", onClick = onOpenUsage)
    SettingsDivider()

    // An empty language list joins to an empty string, which is shown as "Not set".
    val languages = settings.languages.joinToString(", ", transform = LanguageLabel(14))
    val languageLabel = if (languages.isEmpty()) "Not set" else languages
    val onOpenLanguage = remember(onOpen) { SettingsRowClick(onOpen, 26) }
    SettingsRow("Language & region", languageLabel, LanguageIcon, "languageRegion", onClick = onOpenLanguage)
    SettingsDivider()

    val moments = state.moments
    // Null moments means the data has not arrived yet, shown as "…".
    val momentsLabel = if (moments != null) {
        if (moments.suggestionsEnabled) "Suggestions on" else "Suggestions off"
    } else {
        "\u2026"
    }
    val onOpenMoments = remember(onOpen) { SettingsRowClick(onOpen, 10) }
    SettingsRow("Moments", momentsLabel, MomentsIcon, "today", onClick = onOpenMoments)
    SettingsDivider()

    val memories = memoryCount.value
    // With 0 the label is "No memories", and with 3 it is "3 memories". Null shows "Unavailable"
    // when the flag is set, otherwise "…".
    val memoryLabel = when {
        memories == null -> if (memoryUnavailable.value) "Unavailable" else "\u2026"
        memories == 0 -> "No memories"
        else -> "$memories memories"
    }
    val onOpenMemory = remember(onOpen) { SettingsRowClick(onOpen, 11) }
    SettingsRow("Memory", memoryLabel, MemoryIcon, "memory", onClick = onOpenMemory)

    // The logins row and its leading divider are drawn only when logins are enabled. The divider
    // after this block is always drawn, so the shares row is always separated.
    if (state.loginsEnabled) {
        SettingsDivider()
        // The count is trusted only once loading is done; before that the row shows "…".
        val loginsLabel = if (state.loginsLoaded) {
            val count = state.savedLogins.size
            if (count == 0) "None" else count.toString()
        } else {
            "\u2026"
        }
        val onOpenLogins = remember(onOpen) { SettingsRowClick(onOpen, 12) }
        SettingsRow("Saved logins", loginsLabel, LoginsIcon, "logins", onClick = onOpenLogins)
    }
    SettingsDivider()

    val shares = sharesCount.value
    // Same null handling as memory, but 0 shows "None" and any other count shows the bare number.
    val sharesLabel = when {
        shares == null -> if (sharesUnavailable.value) "Unavailable" else "\u2026"
        shares == 0 -> "None"
        else -> shares.toString()
    }
    val onOpenShares = remember(onOpen) { SettingsRowClick(onOpen, 13) }
    SettingsRow("Shared links", sharesLabel, SharesIcon, "shares", onClick = onOpenShares)
}
