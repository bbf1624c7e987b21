package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.MainViewModel
import app.core.space

/**
 * The `spaces` route (J37, "Switch spaces"): Personal switches the account to its personal space
 * and opens the chat, the group switches to the group's space and opens its Moments, as the context
 * picker does, with its own page to manage it; without a group, creating one or joining with a code.
 */
@Composable
fun FamilySpacesScreen(viewModel: MainViewModel) {
    val state = viewModel.state.collectAsState().value
    LaunchedEffect(viewModel) { runCatching { viewModel.loadFamily() } }
    val family = state.family
    Column(
        Modifier.fillMaxSize().systemBarsPadding().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(if (family != null) "Switch between Personal and your groups" else "Switch spaces", style = MaterialTheme.typography.headlineSmall)
        ContextUtils.ValueRow("Personal", "Just you", "spaces.personal", true, false) {
            viewModel.switchContext(null)
            viewModel.openRoute("chat")
        }
        if (family != null) {
            ContextUtils.ValueRow(family.name, "${family.members} in the group", "spaces.family", true, true) {
                viewModel.switchContext(family.space)
                viewModel.openRoute("brief")
            }
            ContextUtils.ValueRow("Manage ${family.name}", "", "spaces.manage", true, false) { viewModel.openRoute("family") }
        } else {
            ContextUtils.ValueRow("Create a group", "", "spaces.create", true, false) { viewModel.openRoute("family-create") }
        }
        ContextUtils.ValueRow("Join with invite code", "", "spaces.join", true, false) { viewModel.openRoute("family-invites") }
    }
}
