package app.ui2

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.core.MainViewModel

/** The assistant's name in a mention: `@impo` is the group mention of the assistant (MentionHelper). */
private const val ASSISTANT = "Impo"

/**
 * The composer's mentions (J16): while the draft ends in an `@query` ([DraftParser.mentionQuery]),
 * the assistant and the group's other members whose names start with the query are offered
 * ("Mention <name>", as the first commit's mention chip reads); a pick puts `@name ` in the
 * query's place ([DraftParser.replaceMention]).
 */
@Composable
fun MentionSuggestions(vm: MainViewModel, draft: MutableState<String>) {
    val query = DraftParser(draft.value).mentionQuery ?: return
    val members = vm.state.collectAsState().value.familyMembers
        .filter { it.status == "active" && it.person?.self != true }
        .map { it.displayName }
    val names = (listOf(ASSISTANT) + members).distinct().filter { it.startsWith(query, ignoreCase = true) }
    if (names.isEmpty()) return
    Row(Modifier.horizontalScroll(rememberScrollState()).testTag("composer.mentions")) {
        names.forEach { name ->
            QuietButton(
                "@$name",
                { draft.value = DraftParser(draft.value).replaceMention(name) },
                Modifier.testTag("mention.$name").semantics { contentDescription = "Mention $name" },
            )
        }
    }
}
