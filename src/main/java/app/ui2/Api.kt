package app.ui2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.core.AppState
import app.core.MainViewModel

/**
 * The route contents that capture the view model, the state and onBack, one kind per route of
 * ScreenLambda3's graph (kinds 9, 13, 14 and 15 are the routes registered without a kind: call,
 * gadget-live/{id}, browser and language-region). Kind n is LambdaScreen.kt's n-th destination
 * (menuWithReasonDestination for plan/{reason} ... menuDestination for plan).
 */
fun Api(viewModel: MainViewModel, state: AppState, onBack: Function0<*>, kind: Int): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    apiContent(viewModel, state, onBack, kind)

/** gadget-live/{id} (kind 13, LambdaScreen.gadgetDestination). */
fun Api(onBack: Function0<*>, viewModel: MainViewModel, state: AppState): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    apiContent(viewModel, state, onBack, 13)

/** call (kind 9, LambdaScreen.sessionDestination: the voice call's session). */
fun Api(state: AppState, viewModel: MainViewModel, onBack: Function0<*>): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    apiContent(viewModel, state, onBack, 9)

/** language-region (kind 15, LambdaScreen.languageRegionDestination). */
fun Api(onBack: Function0<*>, state: AppState, viewModel: MainViewModel): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    apiContent(viewModel, state, onBack, 15)

/** browser (kind 14, LambdaScreen.impoDestination). */
fun Api(state: AppState, onBack: Function0<*>, viewModel: MainViewModel): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    apiContent(viewModel, state, onBack, 14)

/**
 * Each kind's screen is LambdaScreen.kt's destination of the same number, which is still out of the
 * build with the screens it calls (ContextUtils.MenuScreen/PickupScreen/DropSiteScreen/
 * AccessRankingsScreen/SessionScreen/AgentScreen/WorkerScreen/GadgetScreen/LanguageSection,
 * ChatFormatter.TopicPageScreen/ConversationScreen/ConversationListScreen, FormComponents.ToolkitScreen,
 * NucJson.renderTranscript, AiConsentScreenKt.CallScreen). Until a destination comes in, its route
 * shows nothing but its tagged frame.
 */
private fun apiContent(
    viewModel: MainViewModel,
    state: AppState,
    onBack: Function0<*>,
    kind: Int,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    when (kind) {
        0 -> RouteFrame("plan-reason") { ContextUtils.MenuScreen(viewModel, state, { onBack.invoke() }, it.arguments?.getString("reason")) } // menuWithReasonDestination
        1 -> RouteFrame("family") { FamilyGroupScreen(viewModel) { onBack() } } // pickupDestination
        2 -> RouteFrame("family-create") { FamilyCreateScreen(viewModel) { onBack() } } // pickDestination
        3 -> RouteFrame("family-invites") { FamilyInvitesScreen(viewModel) } // checkAvailabilityDestination
        4 -> RouteFrame("photo-main-chat") { PhotoMainChatScreen(viewModel) } // dropSiteDestination
        5 -> RouteFrame("family-photos") { FamilyPhotosScreen(viewModel) } // accessRankingsDestination
        6 -> RouteFrame("usage") { ChatFormatter.TopicPageScreen(viewModel, state) { onBack.invoke() } } // topicPageDestination
        7 -> RouteFrame("connections") { ConnectionsScreen.Catalog(viewModel, state) { onBack.invoke() } } // toolkitDestination
        8 -> RouteFrame("connection") { ConnectionsScreen.Detail(viewModel, state, it.arguments?.getString("toolkit")) { onBack.invoke() } } // toolkitByNameDestination
        9 -> RouteFrame("call") { CallScreen("Impo", app.action.ImpoSuspendTask(viewModel, it, 16), { onBack() }) } // sessionDestination
        10 -> RouteFrame("echo") { EchoSessionScreen(viewModel, it.arguments?.getString("id")!!) { onBack.invoke() } } // agentDestination
        11 -> RouteFrame("echo-transcript") { EchoTranscriptScreen(viewModel, it.arguments?.getString("id")!!, it.arguments?.getLong("at")?.takeIf { at -> at >= 0L }) { onBack.invoke() } } // transcriptDestination
        12 -> RouteFrame("source") { BriefSourceScreen(viewModel, it.arguments?.getString("brief"), it.arguments?.getString("record")) { onBack.invoke() } } // workerDestination
        13 -> RouteFrame("gadget-live") { GadgetLiveScreen(viewModel, state, it.arguments?.getString("id")!!, { onBack() }) } // gadgetDestination
        14 -> RouteFrame("browser") { BrowserScreen(viewModel) { onBack.invoke() } } // impoDestination
        15 -> RouteFrame("language-region") { ContextUtils.LanguageSection(viewModel, state) } // languageRegionDestination
        16 -> RouteFrame("vault") { VaultScreens.Editor(viewModel, it.arguments?.getString("id")) { onBack.invoke() } } // conversationDestination
        17 -> RouteFrame("shared-links") { SharedLinksScreen(viewModel) { onBack.invoke() } } // conversationListDestination
        else -> RouteFrame("plan") { ContextUtils.MenuScreen(viewModel, state, { onBack.invoke() }) } // menuDestination
    }
}
