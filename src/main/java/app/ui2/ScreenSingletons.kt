package app.ui2

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import app.core.MainViewModel

/**
 * The nav graph's destinations that capture nothing (ScreenLambda3 registers them as they are):
 * the shell's panel routes. Having no captured values, each one reads the activity's
 * [MainViewModel], the one the shell was given, from the hosting activity.
 */
object ScreenSingletons {
    val chat: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        PanelScreen("chat", "Main Chat") {
            val vm = activityViewModel()
            ShareDraftSheet(vm)
            // Main Chat's call (RouteLambda kind 6, `call`; ConversationCallEntry's "Call …" and `conversation.call`).
            IconButton({ RouteLambda(vm::openRoute, 6).invoke() }, Modifier.testTag("conversation.call")) { Icon(AppIcons.call, "Call Impo") }
            ChatPane(vm)
            RetryMessageButton(vm)
            StickerPicker(vm)
        }
    }

    // Moments' feed (BriefListContent, ScreenContentLambda5 kind `brief.list`).
    val brief: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        PanelScreen("brief", "Moments") { MomentsFeed(activityViewModel()) }
    }

    // MemoryScreenContent's memories page (ListItemContent's cards, "All Memories", "Earlier Rewinds").
    val memories: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        PanelScreen("memories", "Memories") { val vm = activityViewModel(); MemoriesScreen(vm, vm::openRoute) }
    }

    val gadgets: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        val vm = activityViewModel()
        RouteFrame("gadgets") { GadgetScreens.gadgetsScreen(vm, vm.state.collectAsState().value, vm::openRoute) }
    }

    // FamilyMapKt's family map (`familyMap.map`, J38): the map and its sheet (FamilyMapDisplay),
    // with this device's location reports while sharing (FamilyLocationView, J57).
    val location: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        val vm = activityViewModel()
        val state = vm.state.collectAsState().value
        val activity = LocalActivity.current as? ComponentActivity
        RouteFrame("location") {
            FamilyLocationView(vm, state)
            FamilyMapDisplay(vm, state, vm::openRoute, { activity?.onBackPressedDispatcher?.onBackPressed() }, true)
        }
    }
}

/** The view model of the activity that hosts the shell (AppRoot builds it from the same store). */
@Composable
internal fun activityViewModel(): MainViewModel =
    ViewModelProvider(LocalActivity.current as ComponentActivity)[MainViewModel::class.java]

/** A panel route's page: its title over its content. */
@Composable
private fun PanelScreen(route: String, title: String, content: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) {
    Column(
        Modifier.fillMaxSize().systemBarsPadding().padding(16.dp).testTag("screen.$route"),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(title, Modifier.semantics { heading() }, style = MaterialTheme.typography.headlineSmall)
        content()
    }
}
