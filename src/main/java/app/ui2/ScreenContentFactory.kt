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

/** Kind 15 (family-gadget/{id}) opens the gadget's pages through the shell's navigator. */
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

/** The route each kind serves; its page carries the tag `screen.<route>`. */
private val factoryRoutes = arrayOf(
    "settings", "schedule", "my-photos", "model", "assistant", "brief-settings", "task", "echo-note",
    "about-you", "memory-category", "rewind-settings", "notifications", "scheduled-tasks", "saved-logins",
    "spaces", "family-gadget",
)

/**
 * Each kind's screen. The screens these routes show are still out of the build (owned by the
 * settings, chat, gadget and rewind parts): settings SettingsComposables/SettingsScreenContent,
 * schedule/{id} and scheduled-tasks the trigger pages (ScreenContentLambda2 "Loading triggers…"),
 * my-photos PhotoReadingContent, model the Power model list (UiContentLambda, ModelListLambda),
 * assistant GadgetScreens.assistantScreen, brief-settings RewindMomentsPanel's settings, task/{id}
 * the task chat, echo-note/{id} NoteScreens, about-you AiConsentScreen.2, memory-category
 * MemoryScreenContent, rewind-settings EchoSettingsContent, notifications ScreenRenderer's
 * notification rows, saved-logins ScreenContentBlocks' vault list, spaces the space switch,
 * family-gadget/{id} GadgetScreens' group gadget. Until they come in, the route shows nothing.
 */
private fun screenContent(
    viewModel: MainViewModel,
    state: AppState,
    onEvent: Function1<*, *>,
    onBack: Function0<*>,
    navigator: NavHostController?,
    kind: Int,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    RouteFrame(factoryRoutes.getOrElse(kind) { "unknown" }) {}
}

/** A route's page, tagged `screen.<route>`. */
@Composable
internal fun RouteFrame(route: String, content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize().testTag("screen.$route")) { content() }
}
