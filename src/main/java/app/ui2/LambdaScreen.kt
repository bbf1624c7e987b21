/*
 * Builds the bodies of navigation destinations. Each factory takes the view model, app state and a
 * back callback and returns a composable lambda that reads route arguments from the back-stack
 * entry and passes them to a screen. Some routes reuse one screen with a different flag or an
 * optional argument. Destinations that load data start a LaunchedEffect whose block is remembered
 * on the same keys as the effect, so the work restarts only when those arguments change. The last
 * function draws map markers for photos through a projection the caller supplies.
 */
package app.ui2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.navigation.NavBackStackEntry
import app.core.AppState
import app.core.BriefRecordTask
import app.core.MainViewModel
import app.core.MarkerTheme
import app.core.ProfileLoader
import app.model2.ActionRunner
import app.model2.FamilyLibraryPhoto
import app.model2.SessionController
import app.action.ImpoSuspendTask

/**
 * Passes the optional "reason" argument; when it is absent, MenuScreen gets null.
 */
fun menuWithReasonDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry ->
        ContextUtils.MenuScreen(viewModel, state, onBack, entry.arguments?.getString("reason"))
    }

fun pickupDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    {
        ContextUtils.PickupScreen(viewModel, state, onBack)
    }

/**
 * Same screen as the pickup route, but with pick set.
 */
fun pickDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    {
        ContextUtils.PickupScreen(viewModel, state, onBack, pick = true)
    }

/**
 * Same screen as the pickup route, but with checkAvailability set.
 */
fun checkAvailabilityDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    {
        ContextUtils.PickupScreen(viewModel, state, onBack, checkAvailability = true)
    }

fun dropSiteDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    {
        ContextUtils.DropSiteScreen(viewModel, state, onBack)
    }

fun accessRankingsDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    {
        ContextUtils.AccessRankingsScreen(viewModel, state, onBack)
    }

fun topicPageDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    {
        ChatFormatter.TopicPageScreen(viewModel, state, onBack)
    }

fun toolkitDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    {
        FormComponents.ToolkitScreen(viewModel, state, onBack)
    }

/**
 * The "toolkit" argument is optional; without it, this behaves like the plain toolkit route.
 */
fun toolkitByNameDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry ->
        FormComponents.ToolkitScreen(viewModel, state, onBack, toolkit = entry.arguments?.getString("toolkit"))
    }

fun sessionDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    {
        val controller = remember(state.account?.id()) {
            // Rebuilt only when the account id changes, so a new session under the same account
            // keeps the old controller. It is null when the view model has no session, and
            // SessionScreen then receives null.
            viewModel.session?.let { SessionController(it, viewModel.onStartCall, viewModel.onResetCall) }
        }
        ContextUtils.SessionScreen(controller, onBack)
    }

/**
 * The route must supply "id", or the !! throws. The remembered block stays the same instance while
 * viewModel and id are unchanged, and the effect restarts only when id changes.
 */
fun agentDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry ->
        val id = entry.arguments?.getString("id")!!
        LaunchedEffect(id, block = remember(viewModel, id) { AgentLoadTask(viewModel, id) })
        ContextUtils.AgentScreen(viewModel, state, id, onBack)
    }

/**
 * Bundle.getLong returns 0 for a missing key. A route without "at" therefore yields 0, and only an
 * explicit negative value becomes null.
 */
fun transcriptDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry ->
        val arguments = entry.arguments
        val id = arguments?.getString("id")!!
        // A negative timestamp counts as absent.
        val at = arguments?.getLong("at")?.takeIf { it >= 0L }
        NucJson.renderTranscript(viewModel, state, id, onBack, at)
    }

/**
 * Both "brief" and "record" are required. A change to either restarts the task, but WorkerScreen
 * itself receives neither value.
 */
fun workerDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry ->
        val arguments = entry.arguments
        val brief = arguments?.getString("brief")!!
        val record = arguments?.getString("record")!!
        LaunchedEffect(brief, record, block = remember(viewModel, brief, record) { BriefRecordTask(viewModel, brief, record) })
        ContextUtils.WorkerScreen(viewModel, state, onBack)
    }

/**
 * The lookup by pairingId is remembered on id alone, so later changes to state.gadgets do not redo
 * it while id stays the same.
 */
fun gadgetDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry ->
        val id = entry.arguments?.getString("id")!!
        val gadget = remember(id) { state.gadgets.firstOrNull { it.pairingId == id } }
        if (gadget == null) {
            // No match renders no screen; instead it launches an effect built from onBack, keyed
            // on id.
            LaunchedEffect(id, block = remember(onBack) { ActionRunner(onBack) })
        } else {
            // The suspend task is rebuilt only for a new view model or a different gadget
            // instance.
            ContextUtils.GadgetScreen(gadget, remember(viewModel, gadget) { ImpoSuspendTask(viewModel, gadget) }, onBack)
        }
    }

fun impoDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    {
        AiConsentScreenKt.CallScreen("impo", remember(viewModel) { ProfileLoader(viewModel) }, onBack)
    }

fun languageRegionDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    {
        Column(Modifier.fillMaxSize()) {
            AgentUiKt.ScreenHeader("Language & region", onBack = onBack, subtitle = ChatFormatter.localeLabel(state.locale()))
            // The scroll state is remembered so the position survives recomposition. The scroll
            // modifier is applied to the content-width modifier before the outer wrappers.
            Column(
                p0.f_2.E(p0.f_2.u(ContextUtils.contentWidth(Modifier).verticalScroll(rememberScrollState())), 22, 12)
            ) {
                // The language section is placed above the city section.
                ContextUtils.LanguageSection(viewModel, state)
                AiConsentScreenKt.showCitySection(viewModel, state)
            }
        }
    }

/**
 * The route must supply "id", or the !! throws.
 */
fun conversationDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry ->
        ChatFormatter.ConversationScreen(viewModel, state, entry.arguments?.getString("id")!!, onBack)
    }

fun conversationListDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    {
        ChatFormatter.ConversationListScreen(viewModel, state, onBack)
    }

fun menuDestination(viewModel: MainViewModel, state: AppState, onBack: () -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    {
        ContextUtils.MenuScreen(viewModel, state, onBack)
    }

// Markers for the photos that carry both coordinates, placed through the map's projection.
fun familyMapMarkers(
    photos: List<FamilyLibraryPhoto>,
    theme: MarkerTheme,
    onSelect: (FamilyLibraryPhoto) -> Unit,
): @Composable p0.t.((Double, Double) -> Offset) -> Unit =
    { project ->
        for (photo in photos) {
            // Copying each coordinate into a local lets the null checks narrow its type.
            val latitude = photo.latitude
            if (latitude != null) {
                val longitude = photo.longitude
                // A photo missing either coordinate gets no marker.
                if (longitude != null) {
                    // Keying on photo.id ties each marker's remembered state to its photo when the
                    // list changes order.
                    key(photo.id) {
                        // Projection runs on every recomposition, so the markers follow the map as
                        // it moves.
                        val offset = project(latitude, longitude)
                        // The click handler is remembered per onSelect and photo, so unchanged
                        // markers get the same instance.
                        ContextUtils.PhotoMarker(
                            theme,
                            photo,
                            b3.x_2.k(Modifier, MarkerOffset(1.0f, offset)),
                            remember(onSelect, photo) { PhotoClick(onSelect, photo) },
                        )
                    }
                }
            }
        }
    }
