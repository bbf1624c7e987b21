/*
 * Builds the app's top-level Compose screens: the signed-out flow, a waiting or error stage while
 * the signed-in account's group opens, a profile gate, and the main shell with its bottom dock and
 * side panel. HomeScreen collects the auth, app, invite and Echo state flows and picks one branch
 * of its when block on each recomposition. It then layers dialogs for Echo, setup and invites on
 * top of that branch. MainShell owns the navigation controller and sends every navigation request
 * through one navigate lambda, which either moves between panel routes or opens the context
 * picker. startOnce and HoldResource tie composition to view-model side effects: at most one
 * opening request per gate, and acquire/release pairs that follow the screen's lifetime, while
 * navBadge turns app state into dock badges.
 */
@file:JvmName("HomeScreens")

package app.ui2

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.core.AppState
import app.core.InviteResult
import app.core.MainViewModel
import app.core.QuickSignInSource
import app.core.QuickSignInState
import app.core.SocialProvider as SignInMethod
import app.echo.EchoService
import app.model2.Metric as Badge
import app.model2.Count
import app.model.Dot
import app.model.NoBadge
import app.model.briefIndex
import kotlinx.coroutines.launch

/**
 * MainShell looks tabs up here by route with first, which throws if a route is absent, so every
 * route it asks for ("chat", "brief") must stay in this list.
 */
val mainTabs = listOf(
    MainTab("chat", "Main Chat", ChatIcons.chat),
    MainTab("brief", "Moments", ChatIcons.moments),
)

/**
 * Every dock slot, whether a tab or the center control, has this fixed size; BottomDock records
 * each tab's measured x and width to place its sliding indicator.
 */
val NavItemWidth = 56.dp
val NavItemHeight = 48.dp
val DockSpacing = 16.dp
val EchoCircleSize = 36.dp
/**
 * The location control reuses the Echo circle size, so the center slot keeps the same footprint
 * whichever control is shown.
 */
val LocationCircleSize = EchoCircleSize

/**
 * Center dock button for Echo. When highlighted or listening it fills with the accent color and
 * shows a stop or echo icon; otherwise it shows the plain mark on the idle color. While listening,
 * the click is disabled and the press shrink is suppressed. Example: highlighted true and
 * listening false gives an accent circle with the echo icon that can still be tapped.
 */
@Composable
fun RowScope.NavEcho(
    highlighted: Boolean,
    listening: Boolean,
    onClick: () -> Unit,
) {
    val colors = LocalAppColors.current
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    val filled = highlighted || listening
    Box(
        Modifier
            .size(NavItemWidth, NavItemHeight)
            .clickable(interaction, null, enabled = !listening, role = Role.Button, onClick = onClick)
            .testTag("nav.echo")
            .semantics { selected = listening || highlighted },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            Modifier
                .graphicsLayer {
                    // The scale is read inside graphicsLayer, so a press only updates the layer
                    // instead of recomposing the Box; 0.92 shrinks the 36 dp circle to about 33
                    // dp.
                    val scale = if (!listening && pressed) 0.92f else 1f
                    scaleX = scale
                    scaleY = scale
                }
                .size(EchoCircleSize)
                .background(if (filled) colors.accent else colors.idle, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            if (filled) {
                Icon(
                    if (listening) ChatIcons.echoStop else ChatIcons.echo,
                    null,
                    Modifier.size(16.dp),
                    tint = colors.onAccent,
                )
            } else {
                EchoMark(26.dp)
            }
        }
    }
}

/**
 * Shown by HomeScreen while the app state still belongs to another account than the signed-in one.
 * It shows a spinner unless a settled error exists, and offers retry or sign-out in that case; it
 * keeps no state itself, so it goes away only when AppState changes.
 */
@Composable
fun FamilyOpening(vm: MainViewModel, state: AppState) {
    Column(
        Modifier.fillMaxSize().systemBarsPadding().padding(24.dp).testTag("family.opening"),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val errors = state.errors
        val loading = state.loading
        // The "family" error takes precedence over "familyContexts". Example: only familyContexts
        // holds a message and loading is empty, so that message shows with Try again; if loading
        // contains "family", the spinner shows instead.
        var error = errors["family"]
        if (error == null) {
            error = state.errors["familyContexts"]
        }
        // An error is only shown once no family request is still running.
        if (error == null || loading.contains("family") || loading.contains("familyContexts")) {
            error = null
        }
        if (error == null) {
            Spinner()
            Text(
                "Opening your group\u2026",
                color = mutedTextColor(),
                style = MaterialTheme.typography.bodyLarge,
            )
        } else {
            Text(
                error,
                color = mutedTextColor(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
            )
            PrimaryButton("Try again", { vm.retryFamily() })
            QuietButton("Sign out", vm::signOut)
        }
    }
}

/**
 * Renders nothing while contextNotice is null. Both an outside tap and OK call
 * dismissContextNotice, and the dialog disappears only once the view model's flow emits null.
 */
@Composable
fun FamilyNotice(vm: MainViewModel) {
    val notice = vm.contextNotice.collectAsState().value ?: return
    AlertDialog(
        onDismissRequest = vm::dismissContextNotice,
        confirmButton = {
            TextButton(onClick = { vm.dismissContextNotice() }) { Text("OK") }
        },
        modifier = Modifier.testTag("family.notice"),
        title = { Text("Heads up") },
        text = { Text(notice) },
    )
}

/**
 * Root of the signed-in and signed-out UI. It collects the auth, app, invite and Echo flows, then
 * chooses one screen. It also hosts the Echo stop prompt, the setup layers and the effect that
 * opens a ready invite. The attach/detach and window-focus effects keep the view model informed
 * for as long as this tree lives.
 */
@Composable
fun HomeScreen(vm: MainViewModel) {
    val auth = vm.auth
    val authState = auth.state.collectAsState()
    val appState = vm.state.collectAsState()
    val progress = auth.progress.collectAsState()
    val account = authState.value.account
    // Keyed on the account id, so switching accounts resets the switcher to closed;
    // rememberSaveable keeps the value across configuration changes.
    val switcherOpen = rememberSaveable(account?.id) { mutableStateOf(false) }
    val invite = vm.invite.collectAsState()
    // The preview is a flow held inside the invite, so it is collected only while an invite
    // exists; a null invite gives a null preview.
    val previewState = invite.value?.preview?.collectAsState()
    val preview = previewState?.value
    val toast = vm.toast.collectAsState()
    val dialog = vm.dialog.collectAsState()
    val hasFamily = appState.value.hasFamily
    val needsOnboarding = !appState.value.prefs.onboarded
    val currentAccount = authState.value.account
    val echoState = EchoService.state.collectAsState()
    // Echo counts as active only when the running session belongs to the signed-in account.
    val echoActive = if (currentAccount != null) {
        EchoService.current()?.accountId == currentAccount.id &&
            (echoState.value.isRecording || echoState.value.isPaused)
    } else {
        false
    }
    // A route MainShell should jump to once and then consume. It is keyed on the account's session
    // key, so another session starts with no target.
    val resumeTarget = remember(currentAccount?.sessionKey()) { mutableStateOf<String?>(null) }
    // These keys reset the prompt to hidden whenever the account session, the Echo session or
    // echoActive changes, so a prompt raised for one recording does not carry over to the next.
    val showEchoResume = remember(currentAccount?.sessionKey(), echoState.value.sessionKey, echoActive) {
        mutableStateOf(false)
    }
    // Focus changes restart the effect with the new value, so the view model sees every
    // transition.
    val focused = LocalWindowInfo.current.isWindowFocused
    LaunchedEffect(focused) {
        vm.setWindowFocused(focused)
    }
    // attachHome/detachHome bracket the whole home tree; a new vm key runs the old onDispose
    // before attaching again.
    DisposableEffect(vm) {
        vm.attachHome()
        onDispose { vm.detachHome() }
    }
    InviteHandler(vm)
    Surface(
        Modifier.fillMaxSize().appBackground(),
        color = Color.Transparent,
        contentColor = contentColor(),
    ) {
        val state = appState.value
        // Branch order matters. No account leads to sign-in, and app state for another account
        // leads to the opening screen. A profile still loading or failed before the first load
        // leads to restore; after that come setup, onboarding, and finally the shell. Example:
        // same account, isLoaded false and "profile" in loading picks RestoreRoot even when
        // needsSetup is true.
        when {
            currentAccount == null -> SignInScreen(vm)
            state.account?.id != currentAccount.id -> FamilyOpening(vm, state)
            !state.isLoaded && ("profile" in state.errors || "profile" in state.loading) -> RestoreRoot(vm, authState.value, state)
            // The opening's agreement (FamilySetupSheet, below) comes first; the setup (FamilyGate) runs once it is answered.
            state.needsSetup -> Unit
            // onStart closes the account switcher as soon as the gate starts opening the group.
            needsOnboarding -> FamilyGate(vm, state, onStart = { switcherOpen.value = false })
            else -> {
                // MainShell receives stopEcho as a lambda that only raises the confirmation dialog
                // below, and only while echoActive; with no active Echo the call does nothing.
                MainShell(
                    vm,
                    state,
                    resumeTarget.value,
                    { resumeTarget.value = null },
                    { if (echoActive) showEchoResume.value = true },
                )
                FamilyNotice(vm)
            }
        }
    }
    // The dialog sits outside the Surface, so it shows over whichever branch is active; Stop hides
    // it before asking the view model to stop.
    if (echoActive && showEchoResume.value) {
        AlertDialog(
            onDismissRequest = { showEchoResume.value = false },
            confirmButton = {
                TextButton(onClick = {
                    showEchoResume.value = false
                    vm.stopEcho()
                }) { Text("Stop") }
            },
            dismissButton = {
                TextButton(onClick = { showEchoResume.value = false }) { Text("Keep listening") }
            },
            title = { Text("Stop Echo?") },
            text = { Text("Echo is still running on this device.") },
        )
    }
    // Both setup layers need the same three conditions: a signed-in account, app state for that
    // same account, and needsSetup. The overlay is composed first, so the sheet below is drawn
    // above it.
    if (authState.value.account != null &&
        appState.value.account?.id == authState.value.account?.id &&
        appState.value.needsSetup
    ) {
        FamilySetupOverlay(vm, appState.value)
    }
    if (authState.value.account != null &&
        appState.value.account?.id == authState.value.account?.id &&
        appState.value.needsSetup
    ) {
        FamilySetupSheet(vm, appState.value)
    }
    // Reruns when the invite, its code, its sign-in need, the account id or needsSetup change. An
    // invite opens only when its preview exists and no longer needs sign-in. Example: a preview
    // with needsSignIn true waits; after sign-in the account id changes and the effect reruns, and
    // it opens the invite if the preview then reports false.
    LaunchedEffect(
        invite.value,
        preview?.code,
        preview?.needsSignIn,
        authState.value.account?.id,
        appState.value.needsSetup,
    ) {
        val current = invite.value
        if (current != null && preview != null && !preview.needsSignIn) {
            vm.openInvite(current, preview)
        }
    }
}

/**
 * Row of tab buttons on a pill-shaped background, with a translucent indicator behind the pressed
 * or selected tab. Each tab reports its x and width in pixels relative to the Row after layout.
 * The indicator animates toward those values and widens slightly while a tab is held. centerSlot
 * is emitted just before the second tab.
 */
@Composable
fun BottomDock(
    tabs: List<MainTab>,
    selectedRoute: String,
    badgeFor: (MainTab) -> Badge,
    onSelect: (MainTab) -> Unit,
    centerSlot: @Composable RowScope.() -> Unit,
) {
    // Pixel x and width per route, written after layout. The map is empty on first composition, so
    // no indicator is drawn until the tabs have been placed once.
    val bounds = remember { mutableStateMapOf<String, Pair<Float, Float>>() }
    // One interaction source per route, rebuilt when the tab list changes; getValue below cannot
    // miss, because both structures come from the same list.
    val interactions = remember(tabs) {
        tabs.associate { it.route to MutableInteractionSource() }
    }
    val pressedStates = tabs.map { tab ->
        tab.route to interactions.getValue(tab.route).collectIsPressedAsState()
    }
    // If several tabs report pressed, the first one in list order wins.
    val pressedRoute = pressedStates.firstOrNull { it.second.value }?.first
    // Goes to 1 while any tab is held and back to 0 on release, on a bouncy spring with damping
    // 0.55 and stiffness 420.
    val press = animateFloatAsState(
        if (pressedRoute != null) 1f else 0f,
        spring(0.55f, 420f),
        label = "dock press",
    )
    val indicatorX = remember { Animatable(0f) }
    val indicatorWidth = remember { Animatable(0f) }
    // The indicator follows the pressed tab while a finger is down, otherwise the selected one.
    val target = bounds[pressedRoute ?: selectedRoute]
    // x animates in a child coroutine while width animates in the effect itself, so both move at
    // once; a new target cancels both. The Animatables start at 0, so the first indicator slides
    // in from the left edge.
    LaunchedEffect(target) {
        if (target != null) {
            launch { indicatorX.animateTo(target.first) }
            indicatorWidth.animateTo(target.second)
        }
    }
    val dockColor = LocalAppColors.current.dock
    val indicatorColor = contentColor()
    val colors = LocalAppColors.current
    Row(
        Modifier.drawBehind {
            // A corner radius of half the height makes both the dock and the indicator fully
            // rounded pills.
            drawRoundRect(dockColor, cornerRadius = CornerRadius(size.height / 2))
            if (target != null) {
                // Only the width grows, and the left edge stays at indicatorX. At press 1, a 150
                // px indicator is drawn 159 px wide, extending to the right.
                val grow = 1f + 0.06f * press.value
                drawRoundRect(
                    indicatorColor.copy(alpha = 0.14f),
                    topLeft = Offset(indicatorX.value, 0f),
                    size = Size(indicatorWidth.value * grow, size.height),
                    cornerRadius = CornerRadius(size.height / 2),
                )
            }
        },
        horizontalArrangement = Arrangement.spacedBy(DockSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        tabs.forEachIndexed { index, tab ->
            // The center slot sits between the first and the second tab.
            if (index == 1) {
                // With a single tab the slot is never emitted; with two tabs the order is first
                // tab, slot, second tab.
                centerSlot()
            }
            val route = tab.route
            val isSelected = selectedRoute == route
            val badge = badgeFor(tab)
            Box(
                Modifier
                    .size(NavItemWidth, NavItemHeight)
                    .onGloballyPositioned {
                        // positionInParent gives x relative to the Row, which matches drawBehind's
                        // coordinates, so the indicator lines up without any conversion.
                        bounds[tab.route] = it.positionInParent().x to it.size.width.toFloat()
                    }
                    .clickable(interactions.getValue(route), null, onClick = { onSelect(tab) })
                    .testTag("nav.$route")
                    .semantics {
                        selected = isSelected
                        contentDescription = tab.label
                    },
                contentAlignment = Alignment.Center,
            ) {
                Box(Modifier.size(44.dp, 26.dp), contentAlignment = Alignment.Center) {
                    Icon(
                        tab.icon,
                        null,
                        Modifier.size(22.dp),
                        tint = if (isSelected) contentColor() else colors.muted,
                    )
                    // Count badges sit up and to the right of the icon box's corner (2 dp, -4 dp),
                    // while dots sit slightly inside it (-6 dp, 0).
                    val isCount = badge is Count
                    BadgeMark(
                        badge,
                        Modifier
                            .align(Alignment.TopEnd)
                            .offset(if (isCount) 2.dp else (-6).dp, if (isCount) (-4).dp else 0.dp)
                            .testTag("nav.$route.unread"),
                    )
                }
            }
        }
    }
}

/**
 * Center dock control shown while a location share exists. It is always a solid accent circle.
 * When active, a translucent halo fades in over 160 ms to 22% alpha, and a press shrinks it to
 * 92%.
 */
@Composable
fun RowScope.NavLocation(
    active: Boolean,
    onClick: () -> Unit,
) {
    val colors = LocalAppColors.current
    val glow by animateFloatAsState(if (active) 0.22f else 0f, tween(160), label = "location")
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    Box(
        Modifier
            .size(NavItemWidth, NavItemHeight)
            .clickable(interaction, null, role = Role.Button, onClick = onClick)
            .testTag("nav.location")
            .semantics { selected = active },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            Modifier
                .graphicsLayer {
                    val scale = if (pressed) 0.92f else 1f
                    scaleX = scale
                    scaleY = scale
                }
                .background(colors.accent.copy(alpha = glow), CircleShape)
                .padding(3.dp)
                .size(LocationCircleSize)
                .background(colors.accent, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(ChatIcons.location, null, Modifier.size(18.dp), tint = colors.onAccent)
        }
    }
}

/**
 * Chooses between a profile-start screen, when prefs mark the profile as not ready, and a spinner
 * or error screen otherwise. When ready, it fires startOnce from an effect. The started flag keeps
 * at most one request in flight and switches the UI between spinner and error.
 */
@Composable
fun FamilyGate(
    vm: MainViewModel,
    state: AppState,
    onNotNow: (() -> Unit)? = null,
    onStart: () -> Unit,
) {
    val errors = state.errors
    val started = remember { mutableStateOf(false) }
    val keepPlaying = remember { mutableStateOf(true) }
    // Only a false value counts as missing.
    val profileMissing = state.prefs.profileReady == false
    val ready = !profileMissing
    // Reruns when readiness or keepPlaying changes; startOnce returns at once while started is
    // true, so a rerun sends no second request.
    LaunchedEffect(ready, keepPlaying.value) {
        if (ready) {
            startOnce(onStart, vm, started, keepPlaying.value)
        }
    }
    if (profileMissing) {
        // While the profile is missing, started doubles as the loading flag, and a stored error
        // stays hidden while it is true.
        val loading = started.value
        val error = errors["profile"]
        ProfileStart(
            loading,
            if (error != null && !started.value) error else null,
            {
                // Resetting started before retrying lets the next ready transition call startOnce
                // again.
                started.value = false
                onStart()
                vm.retryProfile()
            },
            onNotNow ?: vm::signOut,
        )
    } else {
        if (onNotNow != null) {
            // Back maps to onNotNow only before the opening starts; once started is true, back is
            // not intercepted here.
            BackHandler(!started.value, onNotNow)
        }
        Box(Modifier.fillMaxSize().systemBarsPadding().padding(24.dp)) {
            val error = errors["profile"]
            Column(
                Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The error replaces the spinner only after started has fallen back to false,
                // which startOnce does when the request fails or cannot be sent.
                if (!started.value && error != null) {
                    ErrorText(error)
                    PrimaryButton("Try again", {
                        started.value = false
                        onStart()
                        vm.retryProfile()
                    })
                    if (onNotNow != null) {
                        QuietButton("Not now", onNotNow)
                    }
                } else {
                    Spinner()
                    Text("Opening your chat\u2026", color = mutedTextColor())
                }
            }
        }
    }
}

/**
 * Sets started, calls onStart, then sends openFamily only when an API exists, the account has a
 * token, it has no family yet and no invite is pending; every other path resets started to false.
 * Example: token present, family null, invite null launches the request, and a false result resets
 * started. With a token but a family already set, started resets immediately.
 */
fun startOnce(
    onStart: () -> Unit,
    vm: MainViewModel,
    started: MutableState<Boolean>,
    keepPlaying: Boolean,
) {
    if (started.value) return
    started.value = true
    onStart()

    // finish only clears the flag; a true result leaves started set, so the gate keeps its spinner
    // until app state moves on.
    val finish: (Boolean) -> Unit = { ok -> if (!ok) started.value = false }
    val appState = vm.state
    val api = vm.familyApi
    if (api == null) {
        finish(false)
        return
    }
    val token = appState.value.account?.token
    if (token != null) {
        if (appState.value.account?.family == null && vm.invite.value == null) {
            // Runs in the view model's scope rather than composition's, so the request continues
            // if the gate leaves composition.
            vm.scope.launch {
                finish(api.openFamily(token, keepPlaying))
            }
            return
        }
        finish(false)
        return
    }
    finish(false)
}

/**
 * Holds a named resource on the view model while the app is in the foreground and enabled is true.
 * held is captured per effect run, so onDispose releases only what that run acquired. Any key
 * change, including owner, releases and then reacquires. Example: moving to the background with
 * enabled true releases; returning to the foreground acquires again.
 */
@Composable
fun HoldResource(
    vm: MainViewModel,
    owner: String?,
    resource: String,
    enabled: Boolean = true,
) {
    val foreground = LocalForeground.current
    DisposableEffect(vm, owner, resource, foreground, enabled) {
        val held = foreground && enabled
        if (held) {
            vm.acquire(resource)
        }
        onDispose {
            if (held) {
                vm.release(resource)
            }
        }
    }
}

/**
 * Signed-in shell: a nav host above the bottom dock, inside a side panel layout, plus the context
 * picker, welcome tour and rewind sheet. Every route change goes through navigate, and several
 * effects report route, playback and state changes to the view model.
 */
@Composable
fun MainShell(
    vm: MainViewModel,
    state: AppState,
    rewindRoute: String?,
    consumeRewindRoute: () -> Unit,
    stopEcho: () -> Unit,
) {
    val prefs = state.prefs
    val account = state.account
    val context = LocalContext.current
    val hasLocation = state.locationShare != null
    // Both tabs exist in mainTabs whatever hasLocation is; the key only rebuilds the list when
    // location sharing toggles.
    val dockTabs = remember(hasLocation) {
        listOf("chat", "brief").map { route -> mainTabs.first { it.route == route } }
    }
    // Routes that the side panel can switch between.
    val panelRoutes = remember(hasLocation) {
        (if (hasLocation) listOf("chat", "location", "brief", "gadgets") else listOf("chat", "brief", "gadgets", "memories"))
            .toCollection(LinkedHashSet())
    }
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    // Before the nav graph has a back stack entry, the route falls back to "chat".
    val route = backStackEntry?.destination?.route ?: "chat"
    LaunchedEffect(route) {
        vm.onRouteShown(route)
    }
    DisposableEffect(Unit) {
        vm.attachShell()
        onDispose { vm.detachShell() }
    }
    // The second key is false with an account and null without one. The sync therefore reruns when
    // an account appears or disappears, but not when one account replaces another.
    LaunchedEffect(route, if (account != null) false else null) {
        vm.syncSurface(state, route)
    }
    // The pending route is cleared only when the shell leaves composition.
    DisposableEffect(Unit) {
        onDispose { vm.clearPendingRoute() }
    }
    val panelOpen = remember { mutableStateOf(false) }
    val pickerOpen = remember { mutableStateOf(false) }
    // Every route change closes the side panel and marks the new route seen.
    LaunchedEffect(route) {
        panelOpen.value = false
        vm.markRouteSeen(route)
    }
    val echoState = EchoService.state.collectAsState()
    val rewindOpen = remember { mutableStateOf(false) }
    val permissionAsked = remember { mutableStateOf(false) }
    // The length is read for the current Echo session's account; it is refreshed when the sheet
    // opens and after a permission grant.
    val rewindLength = remember {
        mutableStateOf(EchoService.rewindDuration(context, EchoService.current()?.accountId))
    }
    // A grant refreshes the length but does not reopen the sheet, which the permission check below
    // closed before launching the request.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        permissionAsked.value = true
        if (granted) {
            rewindLength.value = EchoService.rewindDuration(context, EchoService.current()?.accountId)
        }
    }
    val openRewind: () -> Unit = remember(context) {
        {
            rewindLength.value = EchoService.rewindDuration(context, EchoService.current()?.accountId)
            rewindOpen.value = true
        }
    }
    // Single entry point for all navigation. Example: without location, navigate("location") opens
    // the context picker, since "location" is not a panel route. With location, it pushes that
    // route, and launchSingleTop avoids stacking a second copy on top.
    val navigate: (String) -> Unit = remember(hasLocation, navController, panelRoutes) {
        { target ->
            panelOpen.value = false
            if (target in panelRoutes) {
                navController.navigate(target) { launchSingleTop = true }
            } else {
                pickerOpen.value = true
            }
        }
    }
    // selectTab calls through currentNavigate, so it always uses the latest navigate even though
    // it is rebuilt only when hasLocation changes; with location it is null and the dock calls
    // navigate directly.
    val currentNavigate = rememberUpdatedState(navigate)
    val selectTab: ((MainTab) -> Unit)? = remember(hasLocation) {
        if (hasLocation) null else { tab: MainTab -> currentNavigate.value(tab.route) }
    }
    // A one-shot route from HomeScreen: navigate first, then consume it so it is not replayed.
    LaunchedEffect(rewindRoute, hasLocation) {
        if (rewindRoute != null) {
            navigate(rewindRoute)
            consumeRewindRoute()
        }
    }
    // Only playback status and the listed state fields retrigger refreshPlayback; other state
    // changes do not.
    val playback = vm.media.player().status.collectAsState()
    LaunchedEffect(
        playback.value,
        state.members,
        state.micAllowed,
        state.speakerAllowed,
        prefs.echoEnabled,
        state.hasFamily,
    ) {
        vm.refreshPlayback(playback.value, state, hasLocation)
    }
    val routeRequest = vm.routeRequest.collectAsState()
    // Each new routeRequest value navigates once; an equal value emitted again does not restart
    // the effect.
    LaunchedEffect(routeRequest.value) {
        routeRequest.value?.let { navigate(it.route) }
    }
    SyncEffects(vm, state)
    val goBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    // Arguments in order: panel open flag, its setter, whether the current route allows the panel
    // (panel routes only), the panel content and the main content.
    SidePanelLayout(
        panelOpen.value,
        { panelOpen.value = it },
        route in panelRoutes,
        {
            ShellPanel(
                vm,
                state,
                route,
                echoState.value,
                navigate,
                stopEcho,
                openRewind,
                onPickContext = { pickerOpen.value = true },
                onClose = { panelOpen.value = false },
            )
        },
        {
            Column(Modifier.fillMaxSize()) {
                // weight(1f) gives the nav host all the height the dock leaves over.
                ShellNavHost(navController, vm, state, goBack, Modifier.weight(1f))
                BottomDock(
                    dockTabs,
                    route,
                    { navBadge(state, it.route) },
                    { tab -> selectTab?.invoke(tab) ?: navigate(tab.route) },
                ) {
                    // Shows the location button while sharing. Otherwise it shows Echo,
                    // highlighted while recording or paused and treated as listening only while
                    // recording.
                    if (hasLocation) {
                        NavLocation(route == "location") { navigate("location") }
                    } else {
                        NavEcho(
                            echoState.value.isRecording || echoState.value.isPaused,
                            echoState.value.isRecording,
                            openRewind,
                        )
                    }
                }
            }
        },
    )
    if (pickerOpen.value) {
        ContextPicker(vm, state, navigate, { pickerOpen.value = false })
    }
    // Keyed on the token, so a new session can show the tour again; rememberSaveable keeps a
    // dismissal through configuration changes.
    val tourDone = rememberSaveable(account?.token) { mutableStateOf(false) }
    // The tour needs every one of these: no location share, signed in, onboarded, tour explicitly
    // unseen, an active plan and the chat route.
    if (!tourDone.value && state.locationShare == null && state.isSignedIn &&
        prefs.onboarded && prefs.tourSeen == false && prefs.plan.isActive && route == "chat"
    ) {
        WelcomeTour(vm, state, { tourDone.value = true })
    }
    if (rewindOpen.value) {
        RewindSheet(
            state,
            rewindLength.value,
            { rewindOpen.value = false },
            {
                // Leaving toward chat navigates first and then closes the sheet.
                navigate("chat")
                rewindOpen.value = false
            },
            vm::setRewindAudio,
            { permission: String ->
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                    // Already granted: refresh the length and keep the sheet open.
                    rewindLength.value = EchoService.rewindDuration(context, EchoService.current()?.accountId)
                } else {
                    // Not granted: the sheet closes before the system request, and the launcher
                    // callback refreshes the length on a grant.
                    rewindOpen.value = false
                    permissionLauncher.launch(permission)
                }
            },
        )
    }
}

/**
 * Signed-out screen. A pending invite result dialog takes over first. Otherwise the intro shows
 * until it is dismissed, an auth error appears or a sign-in invite preview arrives; after that the
 * provider list shows. busy holds the provider in flight and disables every option while set.
 */
@Composable
fun SignInScreen(vm: MainViewModel) {
    val authState = vm.auth.state.collectAsState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val invite = vm.invite.collectAsState()
    val previewState = invite.value?.preview?.collectAsState()
    // Only an invite that asks for sign-in is shown here.
    val preview = previewState?.value?.takeIf { it.needsSignIn }
    val introDone = rememberSaveable { mutableStateOf(false) }
    // Keyed on whether a preview exists, so a sign-in invite skips the intro; introDone is
    // saveable and survives rotation.
    LaunchedEffect(preview != null) {
        if (preview != null) {
            introDone.value = true
        }
    }
    val busy = remember { mutableStateOf<SignInMethod?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val showEmailForm = rememberSaveable { mutableStateOf(false) }
    val showCodeForm = rememberSaveable { mutableStateOf(false) }
    val inviteResult = remember { mutableStateOf<InviteResult?>(null) }
    // Built once, and it requests quick sign-in through auth.requestQuickSignIn.
    val quickSignIn = remember {
        val auth = vm.auth
        QuickSignInState(QuickSignInSource { auth.requestQuickSignIn() })
    }
    val result = inviteResult.value
    // The result dialog replaces the whole screen and returns before any other UI, including the
    // back handler.
    if (result != null) {
        InviteResultDialog(result, { inviteResult.value = null })
        return
    }
    // An auth error skips the intro, so the error shows on the provider screen.
    if (!introDone.value && authState.value.error == null) {
        Intro({ vm.startQuickSignIn() }, { introDone.value = true }) { AccountDeletionStatus(vm) }
        return
    }
    // Back returns to the intro and clears the local error, but it is not handled here while a
    // provider is busy.
    BackHandler(busy.value == null) {
        introDone.value = false
        error.value = null
    }
    Column(
        Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 22.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(24.dp))
        AppLogo(64.dp)
        val typography = MaterialTheme.typography
        val titleStyle = typography.headlineLarge.copy(
            fontSize = 39.sp,
            letterSpacing = (-1.75).sp,
            lineHeight = 43.sp,
        )
        Text(
            "Let's begin",
            Modifier.padding(top = 14.dp).semantics { heading() },
            color = contentColor(),
            style = titleStyle,
        )
        val inviterName = preview?.space?.owner?.name
        if (inviterName != null) {
            Text(
                "Sign in to join " + inviterName + ". Any way below works.",
                Modifier.testTag("auth.join"),
                color = mutedTextColor(),
                style = typography.bodyLarge,
            )
        }
        Spacer(Modifier.height(28.dp))
        // The local error from the last attempt takes precedence over the auth state's error.
        ErrorText(error.value ?: authState.value.error)
        QuickSignIn(quickSignIn, busy.value == null)
        Text(
            "or",
            Modifier.align(Alignment.CenterHorizontally),
            color = mutedTextColor(),
            style = typography.labelMedium,
        )
        // Each provider button clears the error, marks itself busy, stores the value its sign-in
        // call returns as the error, then clears busy. The progress indicator replaces the label
        // only on the busy button.
        Button(
            onClick = {
                scope.launch {
                    error.value = null
                    busy.value = SignInMethod.Google
                    error.value = vm.signInWithGoogle()
                    busy.value = null
                }
            },
            modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag("auth.google"),
            enabled = busy.value == null,
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(containerColor = buttonContainerColor(), contentColor = contentColor()),
        ) {
            if (busy.value == SignInMethod.Google) {
                CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
            } else {
                Text("Continue with Google")
            }
        }
        Button(
            onClick = {
                scope.launch {
                    error.value = null
                    busy.value = SignInMethod.Apple
                    error.value = vm.signInWithApple()
                    busy.value = null
                }
            },
            modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag("auth.apple"),
            enabled = busy.value == null,
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(containerColor = buttonContainerColor(), contentColor = contentColor()),
        ) {
            if (busy.value == SignInMethod.Apple) {
                CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
            } else {
                Text("Continue with Apple")
            }
        }
        TextButton(
            onClick = {
                error.value = null
                vm.startEmailLogin { inviteResult.value = it }
            },
            modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag("auth.emailLogin"),
            enabled = busy.value == null,
            shape = CircleShape,
            colors = ButtonDefaults.textButtonColors(contentColor = contentColor()),
        ) {
            Text("Continue with email")
        }
        TextButton(
            onClick = {
                error.value = null
                showCodeForm.value = true
            },
            modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag("auth.phoneLogin"),
            enabled = busy.value == null,
            shape = CircleShape,
            colors = ButtonDefaults.textButtonColors(contentColor = contentColor()),
        ) {
            Text("Continue with phone")
        }
        // The phone form (J10): the number, then its code; a finished sign-in replaces this screen.
        // A finished one is cleared (as Settings' phone form is), so the next sign-in starts at the number.
        val phoneStep = vm.phoneSignIn.sessionFlow().collectAsState().value.step
        LaunchedEffect(phoneStep) {
            if (phoneStep == app.core.VerifyStep.Complete) {
                showCodeForm.value = false
                vm.phoneSignIn.clearSession()
            }
        }
        // Both dismissing and Cancel also clear the phone session, so reopening starts fresh.
        if (showCodeForm.value) {
            AlertDialog(
                onDismissRequest = {
                    showCodeForm.value = false
                    vm.phoneSignIn.clearSession()
                },
                confirmButton = {},
                dismissButton = {
                    TextButton(onClick = {
                        showCodeForm.value = false
                        vm.phoneSignIn.clearSession()
                    }) { Text("Cancel") }
                },
                modifier = Modifier.testTag("phone.dialog"),
                title = { Text("Sign in with phone") },
                text = { AppSettings.showSignIn(vm.phoneSignIn, busy.value == null) },
            )
        }
        // The current invite is passed as it is, so it may be null.
        TextButton(
            onClick = { vm.openJoinCode(invite.value) },
            modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag("auth.joinCode"),
            enabled = busy.value == null,
            shape = CircleShape,
            colors = ButtonDefaults.textButtonColors(contentColor = contentColor()),
        ) {
            Text("I have a join code")
        }
        // Only two phrases are bolded here; the Terms and Privacy buttons below open the
        // documents.
        val legal = buildAnnotatedString {
            append("By proceeding to use Nestline, you agree to our ")
            withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                append("terms of use")
            }
            append(" and acknowledge that you have read our ")
            withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                append("privacy policy")
            }
            append(".")
        }
        Text(
            legal,
            Modifier.padding(top = 10.dp),
            color = mutedTextColor(),
            style = typography.labelMedium,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            TextButton(
                onClick = { openLink(context, "https://nestline.example/terms") },
                colors = ButtonDefaults.textButtonColors(contentColor = contentColor()),
            ) {
                Text("Terms")
            }
            TextButton(
                onClick = { openLink(context, "https://nestline.example/privacy") },
                colors = ButtonDefaults.textButtonColors(contentColor = contentColor()),
            ) {
                Text("Privacy")
            }
        }
    }
}

/**
 * Opens a web link in a Custom Tab with the page title shown. Only http and https URIs are
 * accepted; any other scheme, or a string with none, throws IllegalArgumentException.
 */
fun openLink(context: Context, raw: String) {
    val uri = Uri.parse(raw)
    if (uri.scheme !in setOf("https", "http")) {
        throw IllegalArgumentException("Unsupported link")
    }
    CustomTabsIntent.Builder()
        .setShowTitle(true)
        .build()
        .launchUrl(context, uri)
}

/**
 * Badge for one dock route. Example: chat with 3 unread gives Count(3); gadgets with 0 unread
 * gives NoBadge. Any route other than "brief", "chat" and "gadgets", such as "location" or
 * "memories", always gets NoBadge.
 */
fun navBadge(state: AppState, route: String): Badge {
    val account = state.account
    val feed = state.briefFeed
    when (route) {
        "brief" -> {
            val familyId = account?.family?.id
            // With showAllBriefs the summary flag decides; otherwise only the brief chosen by
            // briefIndex counts, and an out-of-range index gives null and so no dot.
            val unread = if (state.showAllBriefs) {
                feed.summary.unread
            } else {
                val items = feed.items
                items.getOrNull(briefIndex(familyId, items))?.unread == true
            }
            return if (unread) Dot else NoBadge
        }
        "chat" -> {
            val familyId = account?.family?.id
            val count = state.reads.unreadFor(familyId, feed.items).count
            return if (count > 0) Count(count) else NoBadge
        }
        "gadgets" -> {
            val count = state.gadgetStats.unread
            return if (count > 0) Count(count) else NoBadge
        }
    }
    return NoBadge
}

/** Shows ([visible] true) or hides what the flag [state] controls, e.g. a dialog. */
fun setVisible(state: MutableState<Boolean>, visible: Boolean) {
    state.value = visible
}

/** Opens ([expanded] true) or folds what the flag [state] controls, e.g. a menu or a section. */
fun setExpanded(state: MutableState<Boolean>, expanded: Boolean) {
    state.value = expanded
}
