package app.ui2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.AppState
import app.core.MainViewModel

/**
 * The route contents that capture the view model, the state and the shell's callbacks, one kind
 * per route of ScreenLambda3's graph. onEvent opens another route (the `go` of the screens, e.g.
 * GadgetScreens.assistantScreen(vm, state, go, back)); onBack leaves the route.
 *
 * Kinds 9 and 13 are the two routes registered without a kind: memory-category and saved-logins.
 */
fun ScreenContentFactory(
    viewModel: MainViewModel,
    state: AppState,
    onEvent: Function1<*, *>,
    onBack: Function0<*>,
    kind: Int,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    screenContent(viewModel, state, onEvent, onBack, null, kind)

/** Kind 15 (family-gadget/{id}) opens the gadget's pages through the shell's navigator; kind 7 (echo-note/{id}) goes back to the Rewinds list after a delete. */
fun ScreenContentFactory(
    viewModel: MainViewModel,
    state: AppState,
    onEvent: Function1<*, *>,
    navigator: NavHostController,
    kind: Int,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    screenContent(viewModel, state, onEvent, { navigator.popBackStack() }, navigator, kind)

/** Kinds 2 (my-photos) and 6 (task/{id}) take onBack before onEvent. */
fun ScreenContentFactory(
    viewModel: MainViewModel,
    state: AppState,
    onBack: Function0<*>,
    onEvent: Function1<*, *>,
    kind: Int,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    screenContent(viewModel, state, onEvent, onBack, null, kind)

/** memory-category (kind 9). */
fun ScreenContentFactory(
    state: AppState,
    onBack: Function0<*>,
    viewModel: MainViewModel,
    onEvent: Function1<*, *>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    screenContent(viewModel, state, onEvent, onBack, null, 9)

/** saved-logins (kind 13). */
fun ScreenContentFactory(
    onBack: Function0<*>,
    state: AppState,
    viewModel: MainViewModel,
    onEvent: Function1<*, *>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    screenContent(viewModel, state, onEvent, onBack, null, 13)

/**
 * Each kind's screen. Most of these routes' screens are still out of the build (owned by the
 * settings, chat, gadget, photo and rewind parts); until one comes in, its route shows nothing but
 * its tagged frame. A kind's screen is called in its branch once it compiles.
 */
private fun screenContent(
    viewModel: MainViewModel,
    state: AppState,
    onEvent: Function1<*, *>,
    onBack: Function0<*>,
    navigator: NavHostController?,
    kind: Int,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    when (kind) {
        0 -> RouteFrame("settings") { SettingsScreen(viewModel, state, onEvent, onBack) }
        // The trigger editor (SaveScheduleAction, ScreenContentLambda2's run history).
        1 -> RouteFrame("schedule") { ScheduleEditorScreen(viewModel, it.arguments?.getString("id")) { onBack.invoke() } }
        // PhotoReadingContent (`mine.progress`).
        2 -> RouteFrame("my-photos") { MyPhotosScreen(viewModel) { onBack.invoke() } }
        // The Power model list (UiContentLambda "Power model", ModelListLambda).
        3 -> RouteFrame("model") { @Suppress("UNCHECKED_CAST") ModelScreen(viewModel, state, onEvent as (String) -> Unit) { onBack.invoke() } }
        @Suppress("UNCHECKED_CAST")
        4 -> RouteFrame("assistant") { GadgetScreens.assistantScreen(viewModel, state, onEvent as (String) -> Unit) { onBack.invoke() } }
        // Moments' settings (`today/settings`).
        5 -> RouteFrame("brief-settings") { BriefSettingsScreen(viewModel) { onBack.invoke() } }
        // The task's chat (TaskNavLambda's "Back to task").
        6 -> RouteFrame("task") { TaskChatScreen(viewModel, it.arguments?.getString("id") ?: "") { onBack.invoke() } }
        // NoteScreens (echo note).
        7 -> RouteFrame("echo-note") { ToScreen(androidx.compose.runtime.remember(viewModel) { viewmodel.EchoViewModel(viewModel) }, androidx.compose.runtime.produceState(viewModel.state.value, viewModel) { viewModel.state.collect { value = it } }.value, it.arguments?.getString("id"), { r -> viewModel.openRoute(r) }, { if (navigator?.popBackStack("recordings", false) != true) onBack.invoke() }) { onBack.invoke() } }
        // AiConsentScreen.2 (`aboutYou.tabs`).
        8 -> RouteFrame("about-you") { @Suppress("UNCHECKED_CAST") AboutYouScreen(viewModel, onEvent as (String) -> Unit) { onBack.invoke() } }
        // MemoryScreenContent's category.
        9 -> RouteFrame("memory-category") { MemoryCategoryScreen(viewModel) { onBack.invoke() } }
        // EchoSettingsContent (length, location, speakers).
        10 -> RouteFrame("rewind-settings") { RewindSettingsScreen(viewModel, state, onEvent as (String) -> Unit) { onBack.invoke() } }
        // ScreenRenderer's notification rows (NotificationsStateProvider).
        11 -> RouteFrame("notifications") { NotificationsScreen(viewModel) }
        // ScreenContentLambda2's trigger list ("Loading triggers…").
        @Suppress("UNCHECKED_CAST")
        12 -> RouteFrame("scheduled-tasks") { ScheduledTasksScreen(viewModel, onEvent as (String) -> Unit) { onBack.invoke() } }
        // ScreenContentBlocks' vault list ("No saved logins").
        13 -> RouteFrame("saved-logins") { VaultScreens.SavedLogins(viewModel) { onBack.invoke() } }
        // The space switch ("Switch spaces").
        14 -> RouteFrame("spaces") { FamilySpacesScreen(viewModel) }
        // GadgetScreens' group gadget.
        else -> RouteFrame("family-gadget") { GadgetScreens.gadgetsScreen(viewModel, state, onEvent as (String) -> Unit, GadgetNavigation(it.arguments?.getString("id") ?: ""), { onBack.invoke() }) }
    }
}

/** A route's page, tagged `screen.<route>`. */
@Composable
internal fun RouteFrame(route: String, content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize().testTag("screen.$route")) { content() }
}
