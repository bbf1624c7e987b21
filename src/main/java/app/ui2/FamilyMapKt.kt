/*
 * Builds the family map screen in Compose: a full-screen map with member and gadget markers, a top
 * bar, floating map controls and a draggable bottom sheet whose header and body switch between the
 * whole group and one selected member. FamilyMapDisplay owns the shared state: the selected member
 * id, a snapshot of the current time, location permission and measured heights. It passes that
 * state to the markers, controls and sheet. Selection and back navigation go through
 * onMemberSelected and fitMapToMarkers, which turn coordinates into bounding boxes for the map
 * controller. FamilyLocationView draws nothing; it starts or stops foreground reporting and
 * schedules or cancels background reports from account, sharing, lifecycle and permission state.
 */
@file:JvmName("FamilyMapKt")

package app.ui2

import ai.impo.ImpoApplication
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.expand
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.core.AppState
import app.core.AssistantRequest
import app.core.FamilyScope
import app.core.LocationPermission
import app.core.LocationReporter
import app.core.MainViewModel
import app.core.PhotoRecapModel
import app.core.createFamilyApi
import app.location.locationPermission
import app.model2.BackTarget
import app.model2.FamilyDayPlace as FamilyEvent
import app.model2.FamilyMemberLocation
import app.model2.FamilyTrail
import app.model2.FeedHelpers
import app.model2.Gadget
import app.photos.PhotoLibrary
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.launch
import app.core.accountId
import app.core.activeContext
import app.core.backgroundLocationEnabled
import app.core.canInvite
import app.core.familyDisplayName
import app.core.features
import app.core.locationSharing
import app.core.reportingKey
import app.core.server
import app.core.storageKey
import app.ui2.AgentUiKt.LocalColors
import app.ui2.Attribution as MapAttribution
import app.ui2.DragAnchorController as FamilySheetState
import app.ui2.MapBoundsController as FamilyMapController
import app.ui2.Sender as SheetAnchor

/**
 * Converted to pixels in FamilyMapDisplay and handed to mapController.trackInsets together with
 * the measured map, top bar and controls heights.
 */
val FamilyMapTopPadding = 64.dp

@Composable
fun LocationStatusMessage(permission: LocationPermission, onOpenSettings: () -> Unit) {
    // Precise and NotAsked give null, and the elvis return then makes the composable emit nothing
    // at all. For example, Approximate shows the card with its Settings button, while Precise
    // shows no card.
    val message = when (permission) {
        LocationPermission.Precise -> null
        LocationPermission.Approximate -> "Your group sees only your approximate location. Turn on Use precise location for Impo in Settings."
        LocationPermission.Off -> "Your group can't see where you are. Allow location for Impo in Settings."
        LocationPermission.NotAsked -> null
        LocationPermission.LocationOff -> "Your group can't see where you are. Turn on location in Settings."
    } ?: return
    val colors = LocalColors.current
    // The clip and the border use the same 22dp rounded shape, so the clipped background and the
    // outline line up.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(22.dp))
            .background(colors.card, RectangleShape)
            .border(1.dp, colors.line, RoundedCornerShape(22.dp))
            .padding(12.dp)
            .testTag("familyMap.access"),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.size(44.dp).clip(CircleShape).background(colors.warmSoft, RectangleShape),
            contentAlignment = Alignment.Center
        ) {
            // The icon is decorative and has no content description, so accessibility services
            // read only the message text and the button.
            Icon(LocationIcon, contentDescription = null, modifier = Modifier.size(22.dp), tint = colors.warm)
        }
        Text(message, modifier = Modifier.weight(1f), color = colors.ink, style = MaterialTheme.typography.bodySmall)
        // The caller builds onOpenSettings for the current permission value, so the button opens
        // the settings that match the message shown.
        ActionButton("Settings", onOpenSettings)
    }
}

/**
 * Stacks the permission card, an optional error row with retry, the group title as an
 * accessibility heading, and the section switcher. Choosing a section here expands the sheet and
 * scrolls the section list.
 */
@Composable
fun FamilySheetHeader(
    title: String,
    permission: LocationPermission,
    error: String?,
    onRetry: () -> Unit,
    sections: FamilySectionsState,
    sheetState: FamilySheetState
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val haptics = rememberHaptics()
    Column(
        modifier = Modifier.fillMaxWidth().padding(start = 18.dp, end = 18.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Keyed on context and permission, so a new lambda is created only when one of them
        // changes.
        val openSettings: () -> Unit = remember(context, permission) { { openLocationSettings(context, permission) } }
        LocationStatusMessage(permission, openSettings)
        // The error row appears only while error is non-null. The error text gets weight 1f, so
        // the Try again button keeps its natural width.
        if (error != null) {
            Row(
                modifier = Modifier.fillMaxWidth().testTag("familyMap.error"),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    ErrorText(error, true)
                }
                ActionButton("Try again", onRetry)
            }
        }
        Text(
            title,
            modifier = Modifier.semantics { heading() }.testTag("familyMap.title"),
            color = inkColor(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleLarge
        )
        // Reading .value during composition subscribes this header to section changes, so the
        // switcher's highlight follows scrolling.
        val section = sections.currentSection.value
        // The sheet animation to Full is requested first, and then the scroll to the chosen
        // section is launched in the remembered scope. Both therefore start from one tap, and the
        // haptic tick comes before either.
        val onSelect: (FamilySheetSection) -> Unit = remember(haptics, sections, scope, sheetState) {
            { selected ->
                haptics.tick()
                sheetState.animateTo(SheetAnchor.Full, 0f)
                scope.launch { sections.scrollTo(selected) }
            }
        }
        FamilySectionSwitcher(section, onSelect)
    }
}

/**
 * Emits no UI. It only drives location reporting: a foreground reporter while this view is
 * composed and started, and the application's background scheduler.
 */
@Composable
fun FamilyLocationView(vm: MainViewModel, state: AppState) {
    val context = LocalContext.current
    val account = state.account
    val family = state.family
    val familyScope = rememberFamilyScope(vm, state)
    // Keyed on the scope instance, so when rememberFamilyScope builds a new scope the old one is
    // closed, and the last one is closed when this view leaves composition.
    DisposableEffect(familyScope) {
        onDispose { familyScope?.close() }
    }
    // Created once for this composition and stopped on dispose, so reporting never outlives the
    // view through this instance.
    val reporter = remember { LocationReporter(context) }
    DisposableEffect(reporter) {
        onDispose { reporter.stop() }
    }
    // Prefer the hosting activity's lifecycle over the composition's owner.
    var searchContext: Context = context
    var activity: Activity? = null
    // Walks down the ContextWrapper chain until it finds an Activity. If none is found, activity
    // stays null and the lifecycle falls back to LocalLifecycleOwner.
    while (searchContext is ContextWrapper) {
        if (searchContext is Activity) {
            activity = searchContext
            break
        }
        searchContext = searchContext.baseContext
    }
    val lifecycle = (activity as? ComponentActivity)?.lifecycle ?: LocalLifecycleOwner.current.lifecycle
    // True in STARTED or RESUMED. collectAsState makes lifecycle transitions recompose, so every
    // effect keyed on started reruns.
    val started = lifecycle.currentStateFlow.collectAsState().value.isAtLeast(Lifecycle.State.STARTED)
    // This is the first snapshot. LocationOff counts as granted here because the app permission
    // exists and only the device setting is off, so no permission request is made for it.
    val permissionGranted = remember {
        val access = locationPermission(context, true)
        mutableStateOf(
            access == LocationPermission.Precise || access == LocationPermission.Approximate ||
                access == LocationPermission.LocationOff
        )
    }
    // Checks again each time the view becomes started, which picks up permission changes the user
    // made in Settings while away.
    LaunchedEffect(started) {
        if (started) {
            val access = locationPermission(context, true)
            permissionGranted.value = access == LocationPermission.Precise ||
                access == LocationPermission.Approximate || access == LocationPermission.LocationOff
        }
    }
    // Any single grant counts. For example, fine denied and coarse granted gives true, which
    // reporting treats as permitted.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
        permissionGranted.value = grants.values.any { it }
    }
    // Sharing needs an account, a signed-in state, a family, and the family's locationSharing
    // flag. If any of these is missing, both the request and the reporter stay off.
    val canShare = account != null && state.isSignedIn && family != null && family.locationSharing
    val sharingEnabled = vm.familyLocationSharing.collectAsState()
    // The request fires only when sharing is allowed, the user toggle is on, the view is started
    // and permission is missing. It can fire again whenever one of the keys changes while those
    // conditions still hold.
    LaunchedEffect(canShare, sharingEnabled.value, started, permissionGranted.value) {
        if (canShare && sharingEnabled.value && started && !permissionGranted.value) {
            // Saved before the request, as FamilyLocationRequest did: the map then reads a refusal
            // as Off (not NotAsked) on its next resume.
            context.getSharedPreferences("family_places", Context.MODE_PRIVATE).edit()
                .putBoolean("familyLocationAsked", true).apply()
            // Fine and coarse are requested together, and the callback above decides the result
            // from both answers.
            launcher.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            )
        }
    }
    // Rebuilt per account. runCatching turns any failure to create the API into null, and a null
    // API keeps the reporter stopped below.
    val api = remember(account) {
        if (account != null) {
            runCatching { createFamilyApi(account.server, vm.sessionFor(account)) }.getOrNull()
        } else {
            null
        }
    }
    // The !! operators rely on canShare having already checked that account and family are
    // non-null. The key joins the reporting key and family id with "|", so a change to either
    // restarts the reporter through the effect below.
    val reportKey = if (canShare) account!!.reportingKey + "|" + family!!.id else null
    // For example, server "s", account "a" and family "F1" give "s|a|f1".
    val storeKey = if (canShare) locationKey(account!!.server, account.accountId, family!!.id) else null
    // Starts the reporter only when both keys and the API exist, sharing is on, the view is
    // started and permission is held. Otherwise it stops it. A change to any key reruns this
    // effect, so a new family or account restarts reporting with new keys.
    LaunchedEffect(reportKey, api, sharingEnabled.value, started, permissionGranted.value) {
        if (reportKey != null && api != null && storeKey != null && sharingEnabled.value && started &&
            permissionGranted.value
        ) {
            reporter.start(api, reportKey, storeKey)
        } else {
            reporter.stop()
        }
    }
    // The app's one scheduler, so each visit schedules the same reports, which go on once the map is left.
    val scheduler = (context.applicationContext as ImpoApplication).locationScheduler
    val activeContext = account?.activeContext
    // A key exists only while started, with an account, an active context and a family, background
    // location enabled, and the family id equal to the active context owner ignoring case. For
    // example, family "ABC" and owner "abc" produce a key, but owner "xyz" gives null.
    val backgroundKey = if (started && account != null && activeContext != null && family != null) {
        val familyId = family.id
        if (state.backgroundLocationEnabled && familyId.equals(activeContext.ownerId, ignoreCase = true)) {
            locationKey(account.server, account.accountId, familyId)
        } else {
            null
        }
    } else {
        null
    }
    // These holders let the effect below read the latest canShare, sharing flag and API without
    // using them as keys, so only a change of backgroundKey reruns it.
    val canShareState = rememberUpdatedState(canShare)
    val sharingState = rememberUpdatedState(sharingEnabled.value)
    val apiState = rememberUpdatedState(api)
    LaunchedEffect(backgroundKey) {
        val currentApi = apiState.value
        // Schedules with the current API only when all conditions hold. Any other case cancels,
        // including a null key, which happens once the view drops below STARTED.
        if (backgroundKey != null && currentApi != null && canShareState.value && sharingState.value) {
            scheduler.schedule(backgroundKey, currentApi)
        } else {
            scheduler.cancel()
        }
    }
}

/**
 * Only the family id is lowercased, using Locale.ROOT, so family ids that differ only in case
 * share a key while server and account id stay case-sensitive.
 */
private fun locationKey(server: String, accountId: String, familyId: String): String =
    server + "|" + accountId + "|" + familyId.lowercase(Locale.ROOT)

/**
 * Composes the whole map screen. It owns the selection, time snapshot, permission and measured
 * sizes, refreshes the data models when the tab is visible, and places the map, top bar, controls
 * and sheet in one Box.
 */
@Composable
fun FamilyMapDisplay(
    vm: MainViewModel,
    state: AppState,
    onOpen: (String) -> Unit,
    onBack: () -> Unit,
    showSidebarBack: Boolean
) {
    val family = state.family
    val context = LocalContext.current
    val density = LocalDensity.current
    val colors = LocalColors.current
    val familyScope = rememberFamilyScope(vm, state)
    // The models are keyed on the scope key, so switching family or context builds fresh models.
    // The members model is also given vm.refreshFamily as a callback.
    val members = remember(familyScope?.key) { FamilyMembersModel(familyScope) { vm.refreshFamily() } }
    val trails = remember(familyScope?.key) { FamilyTrailsModel(familyScope) }
    val places = remember(familyScope?.key) { FamilyPlacesModel(familyScope) }
    val scope = rememberCoroutineScope()
    val haptics = rememberHaptics()
    val isVisible = LocalTabSelected.current
    // Has no keys, so the photo model survives family switches and is reloaded only through the
    // effect on the member list.
    val photos = remember { PhotoRecapModel(PhotoLibrary(context)) }
    val photoState = photos.state.collectAsState()
    val mapController = remember(familyScope?.key) { FamilyMapController() }
    // Rebuilt when density changes because it is given the density factor for converting between
    // pixels and dp.
    val sheetState = remember(density) { FamilySheetState(scope, density.density) }
    val permissionContext = LocalContext.current
    // The "family_places"/"familyLocationAsked" flag is written by FamilyLocationView just before
    // it requests permission. The file name and key must match on both sides, or a refusal is read
    // differently.
    val permission = remember {
        mutableStateOf(
            locationPermission(
                permissionContext,
                permissionContext.getSharedPreferences("family_places", Context.MODE_PRIVATE)
                    .getBoolean("familyLocationAsked", false)
            )
        )
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Reads permission again on every ON_RESUME, so returning from Settings updates the card. The
    // observer is removed on dispose or when the lifecycle owner changes.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                permission.value = locationPermission(
                    permissionContext,
                    permissionContext.getSharedPreferences("family_places", Context.MODE_PRIVATE)
                        .getBoolean("familyLocationAsked", false)
                )
            }
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    val permissionValue = permission.value
    // A snapshot, not a clock. It moves only when the tab becomes visible, so "today", relative
    // times and trail filters stay fixed while the screen is shown.
    val now = remember { mutableStateOf(Instant.now()) }
    LaunchedEffect(isVisible) {
        if (isVisible) now.value = Instant.now()
    }
    // Selection is tied to the family scope key and resets to none when the group changes.
    val selectedId = remember(familyScope?.key) { mutableStateOf<String?>(null) }
    val showInvite = remember { mutableStateOf(false) }
    // Keeps the view model's map-open flag true exactly while this composable is in composition.
    DisposableEffect(vm) {
        vm.setFamilyMapOpen(true)
        onDispose { vm.setFamilyMapOpen(false) }
    }
    // Refreshes when the tab becomes visible, and again if the family's sharing flag changes while
    // visible.
    LaunchedEffect(members, isVisible, family?.locationSharing) {
        if (isVisible) members.refresh()
    }
    LaunchedEffect(places, isVisible) {
        if (isVisible) places.refresh()
    }
    // Runs once per pair of models, so new models created by a scope change are connected again.
    LaunchedEffect(members, places) {
        places.follow(members)
    }
    LaunchedEffect(state.account?.storageKey) {
        vm.loadFamilyMembers(state)
    }
    val memberList = members.members.value
    // Reloads trails whenever the member list value changes. The load reads the state directly,
    // which matches memberList within this pass.
    LaunchedEffect(trails, memberList) {
        trails.load(members.members.value)
    }
    LaunchedEffect(memberList) {
        photos.load(members.members.value)
    }
    // Only members with a location are kept. An ArrayList is used because fitMapToMarkers takes
    // that type.
    val located = memberList.filterTo(ArrayList()) { it.location != null }
    // Keeps gadgets that have a location with a timestamp and finite coordinates inside latitude
    // −90..90 and longitude −180..180. NaN or infinite values fail the comparisons. For example,
    // (91.0, 10.0) is dropped.
    val gadgets = state.gadgets.filter { gadget ->
        val location = gadget.location
        location != null && location.updatedAt != null &&
            abs(location.latitude) <= Double.MAX_VALUE && abs(location.longitude) <= Double.MAX_VALUE &&
            -90.0 <= location.latitude && location.latitude <= 90.0 &&
            -180.0 <= location.longitude && location.longitude <= 180.0
    }
    val gadgetCoordinates = gadgets.mapNotNull { it.location }
        .mapTo(ArrayList()) { Pair(it.latitude, it.longitude) }
    // A background luminance below 0.5 selects the dark-mode trail palette.
    val darkMode = colors.background.luminance() < 0.5f
    // Colors come from list position, so member order decides each member's color, and reordering
    // the list changes them.
    val memberColors = remember(memberList, darkMode) {
        memberList.withIndex().associate { (index, item) -> item.member.userId to trailColor(index, darkMode) }
    }
    val today = now.value.atZone(ZoneId.systemDefault()).toLocalDate()
    // Null for members who are not sharing or have no location. Otherwise it is derived from the
    // member's trail and current location. It is recomputed when trails or members change.
    val sharingSince = remember(trails.trails, memberList) {
        memberList.associate { item ->
            val location = item.location?.takeIf { item.sharing }
            item.member.userId to location?.let { FeedHelpers.sharingSince(trails.trails[item.member.userId], it) }
        }
    }
    // Recomputed when trails, members or the date change. It uses the now snapshot taken at that
    // moment.
    val recentEvents = remember(trails.trails, memberList, today) {
        val memberTrails = memberList.mapNotNull { trails.trails[it.member.userId] }
        FeedHelpers.recentEvents(memberTrails, now.value)
    }
    val selectedKey = selectedId.value
    // Looked up by id on every pass. If the selected member leaves the list, selected becomes null
    // while selectedId keeps its value.
    val selected = if (selectedKey != null) memberList.firstOrNull { it.member.userId == selectedKey } else null
    // Today's trail for the selection, or an empty list when nothing is selected or no trail
    // exists. The date key makes a visibility refresh after midnight recompute it.
    val selectedTrail = remember(selected?.member?.userId, trails.trails, today) {
        val trail = if (selected != null) {
            FeedHelpers.trailToday(trails.trails[selected.member.userId], now.value)
        } else {
            null
        }
        trail ?: emptyList()
    }
    // The context's display name comes first, then the family name, then the literal "Group".
    val groupName = state.familyDisplayName ?: family?.name ?: "Group"
    val canInvite = family != null && family.canInvite
    val self = memberList.firstOrNull { it.member.self }
    // The family flag decides first, then the member's own row, and true when neither is known.
    val sharingOn = family?.locationSharing ?: self?.sharing ?: true
    val sharingFeature = state.features.contains("familyLocationSharing")
    val locatedIds = located.map { it.member.userId }
    // Keyed on ids rather than locations, so members moving does not refit the map, but members
    // appearing or leaving does. It is also skipped while someone is selected, so the view stays
    // on that member.
    LaunchedEffect(locatedIds, gadgetCoordinates, mapController) {
        if (selectedId.value == null) fitMapToMarkers(located, gadgetCoordinates, mapController, false)
    }
    // Active only while visible with a selection. Back clears the selection and animates out to
    // all markers instead of leaving the screen.
    BackHandler(enabled = isVisible && selected != null) {
        selectedId.value = null
        fitMapToMarkers(located, gadgetCoordinates, mapController, true)
    }
    // Subtracted from the placed height below, so the visible map height excludes the status bar.
    val statusBarTop = WindowInsets.statusBars.getTop(density)
    val visibleMapHeight = remember { mutableIntStateOf(0) }
    val topBarHeight = remember { mutableIntStateOf(0) }
    val controlsHeight = remember { mutableIntStateOf(0) }
    val topPaddingPx = with(density) { FamilyMapTopPadding.roundToPx() }
    // The holders themselves are passed rather than their current numbers, so later size changes
    // do not rerun this effect.
    LaunchedEffect(mapController, topPaddingPx) {
        mapController.trackInsets(visibleMapHeight, topBarHeight, topPaddingPx, sheetState, controlsHeight)
    }
    // onPlaced records the map height minus the status bar, and onSizeChanged gives the sheet its
    // container height in pixels.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .screenBackground()
            .onPlaced { coordinates -> visibleMapHeight.intValue = coordinates.size.height - statusBarTop }
            .onSizeChanged { sheetState.containerHeight.floatValue = it.height.toFloat() }
            .testTag("familyMap")
    ) {
        val trailPoints = selectedTrail.map { Pair(it.latitude, it.longitude) }
        val trailColor = if (selected != null) getMemberColor(memberColors, colors, selected) else null
        FamilyMap(
            controller = mapController,
            modifier = Modifier
                .fillMaxSize()
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    // Measures with the incoming constraints and places at the origin, keeping the
                    // measured size unchanged.
                    layout(placeable.width, placeable.height) { placeable.place(0, 0) }
                }
                .testTag("familyMap.map"),
            trail = trailPoints,
            trailColor = trailColor,
            showsUserLocation = false
        ) {
            FamilyMapMarkers(
                mapController, located, gadgets, memberColors, colors, haptics, selectedId, sheetState,
                trails, sharingSince, now
            )
        }
        // Shown only after loading finishes with no located members, no gadgets and no error. It
        // is padded by the controller's bottom inset converted to dp.
        if (members.loaded.value && located.isEmpty() && gadgets.isEmpty() && members.error.value == null) {
            Box(
                modifier = Modifier.fillMaxSize().padding(bottom = with(density) { mapController.bottomInset.toDp() }),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    "Each member shows here once they open the group's Home on their phone.",
                    modifier = Modifier
                        .padding(20.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(cardColor().copy(alpha = 0.92f))
                        .padding(16.dp)
                        .testTag("familyMap.empty"),
                    color = mutedColor(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        // Remembered without keys, so these lambdas hold the onOpen and showInvite from the first
        // composition.
        val openFamily: () -> Unit = remember { { onOpen("family") } }
        val openInvite: () -> Unit = remember { { showInvite.value = true } }
        val backTarget = backTargetFor(state)
        // The alpha is read inside graphicsLayer, so changes to topBarAlpha during a drag apply at
        // the layer stage without recomposing the bar.
        FamilyMapTopBar(
            memberList, groupName, canInvite, onBack, openFamily, openInvite, backTarget, showSidebarBack,
            Modifier
                .onSizeChanged { topBarHeight.intValue = it.height }
                .graphicsLayer { alpha = sheetState.topBarAlpha }
        )
        // Matches the parent and clips, so the controls and sheet can be offset past the bottom
        // edge without drawing outside the screen.
        Box(modifier = Modifier.matchParentSize().clipToBounds()) {
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        layout(placeable.width, placeable.height) {
                            // The offset is read during placement, so dragging the sheet moves the
                            // controls without recomposition. The controls' own height is passed
                            // in.
                            placeable.place(0, sheetState.controlsOffset(placeable.height))
                        }
                    }
                    .onSizeChanged { controlsHeight.intValue = it.height }
            ) {
                // Rebuilt when vm or state changes.
                val askImpo: () -> Unit = remember(vm, state) { { MessageAction(vm, state, 1).invoke() } }
                // Does nothing if there is no self row or it has no location.
                val locateSelf: () -> Unit = remember(context, self, mapController) {
                    { self?.location?.let { mapController.focus(it) } }
                }
                MapControls(sheetState, askImpo, locateSelf)
            }
            // Section positions and scroll state are kept per family scope.
            val sections = remember(familyScope?.key) { FamilySectionsState() }
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        // Reading sheetOffset during placement lets the drag move the whole sheet
                        // in the layout phase.
                        layout(placeable.width, placeable.height) { placeable.place(0, sheetState.sheetOffset()) }
                    }
            ) {
                FamilyBottomSheet(
                    sheetState,
                    sections,
                    header = {
                        FamilySheetHeaderContent(
                            selected, sharingSince, selectedId, located, gadgetCoordinates, mapController,
                            groupName, permissionValue, members, scope, sections, sheetState, memberColors,
                            colors, photoState, now
                        )
                    },
                    body = {
                        FamilySheetBody(
                            selected, trails, sharingOn, sharingFeature, vm, state, sections, memberColors,
                            colors, now, members, memberList, sharingSince, canInvite, haptics, selectedId,
                            sheetState, mapController, groupName, onOpen, recentEvents, familyScope, places,
                            photoState, showInvite
                        )
                    }
                )
            }
        }
    }
    // The invite sheet is composed only while the flag is set, and dismissing it clears the flag.
    if (showInvite.value) {
        val dismissInvite: () -> Unit = remember { { showInvite.value = false } }
        InviteMemberSheet(vm, state, groupName, dismissInvite)
    }
}

/**
 * Sets the assistant request for the active context owner. The owner id is lowercased with
 * Locale.ROOT, and "personal" is used when there is no active context.
 */
fun navigateToPlace(state: AppState, vm: MainViewModel, prompt: String) {
    val requests = vm.assistantRequest
    val ownerId = state.activeContext?.ownerId
    val ownerKey = ownerId?.lowercase(Locale.ROOT) ?: "personal"
    requests.value = AssistantRequest(prompt, null, ownerKey, emptyList())
}

fun fitMapToMarkers(
    items: ArrayList<FamilyMemberLocation>,
    gadgetCoordinates: ArrayList<Pair<Double, Double>>,
    controller: FamilyMapController,
    animated: Boolean
) {
    // Members without a location are skipped. Gadget coordinates are appended after the member
    // points.
    val coordinates = items.mapNotNull { it.location }.map { Pair(it.latitude, it.longitude) }
    // Gadgets can be far away, so widen the minimum area when they are shown.
    val box = FeedHelpers.boundingBoxAround(
        coordinates + gadgetCoordinates,
        if (gadgetCoordinates.isEmpty()) 1500.0 else 100000.0
    )
    // When boundingBoxAround returns null, the map is left where it is.
    if (box != null) {
        controller.fit(box, animated)
    }
}

/**
 * The order is haptic, then selection, then collapse to Peek if needed, then fitting the map to
 * the member's position plus today's trail. A member without a location is still selected, but the
 * map does not move.
 */
fun onMemberSelected(
    member: FamilyMemberLocation,
    mapController: FamilyMapController,
    sheetState: FamilySheetState,
    trails: FamilyTrailsModel,
    haptics: Haptics,
    selectedId: MutableState<String?>,
    now: MutableState<Instant>
) {
    haptics.tick()
    selectedId.value = member.member.userId
    if (sheetState.anchor != SheetAnchor.Peek) {
        sheetState.animateTo(SheetAnchor.Peek, 0f)
    }
    val location = member.location
    if (location != null) {
        val trail = trails.trails[member.member.userId]
        val points = FeedHelpers.trailToday(trail, now.value).map { Pair(it.latitude, it.longitude) }
        // The minimum span is the larger of 800 and four times the accuracy. For example, accuracy
        // 50 gives 800, and accuracy 300 gives 1200.
        val box = FeedHelpers.boundingBoxAround(
            listOf(Pair(location.latitude, location.longitude)) + points,
            max(800.0, location.accuracy * 4)
        )
        if (box != null) {
            mapController.fit(box, true)
        }
    }
}

/**
 * A member with no entry in the color map gets the palette's faceFill color.
 */
fun getMemberColor(memberColors: Map<String, Color>, palette: ImpoColors, item: FamilyMemberLocation): Color {
    return memberColors[item.member.userId] ?: palette.faceFill
}

/**
 * Note that the grid takes onOpen before onSelect, the reverse of this function's parameter order.
 */
@Composable
fun PhotoRecapCard(
    photos: List<PhotoRecapItem>,
    summary: String?,
    onSelect: (PhotoRecapItem) -> Unit,
    onOpen: () -> Unit
) {
    val colors = LocalColors.current
    SheetCard(null) {
        PhotoRecapGrid(photos, summary, onOpen, onSelect, colors)
    }
}

@Composable
fun FamilySectionSwitcher(section: FamilySheetSection, onSelect: (FamilySheetSection) -> Unit) {
    val colors = LocalColors.current
    // Fills the width and shows the tabs with the false flag and the current palette.
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        FamilySectionTabs(section, false, colors, onSelect)
    }
}

@Composable
fun MapControls(sheetState: FamilySheetState, onAsk: () -> Unit, onLocate: () -> Unit) {
    // derivedStateOf makes readers react only when the boolean flips, not on every anchor change.
    // The controls hide at Full.
    val showControls = remember(sheetState) { derivedStateOf { sheetState.anchor != SheetAnchor.Full } }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer { alpha = if (showControls.value) 1f else 0f },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // When hidden, the buttons are removed rather than only made transparent, so they
            // cannot be tapped. The 44dp spacer keeps the row's height.
            if (showControls.value) {
                GlassButton(onClick = onAsk, modifier = Modifier.testTag("familyMap.ask"), content = AskImpoContent)
                Spacer(modifier = Modifier.weight(1f))
                CircleIconButton(
                    icon = LocationIcon,
                    contentDescription = "Your location",
                    onClick = onLocate,
                    modifier = Modifier.testTag("familyMap.locate")
                )
            } else {
                Spacer(modifier = Modifier.height(44.dp))
            }
        }
        // The attribution stays laid out in both states, but the column's zero alpha hides it at
        // Full.
        MapAttribution(Modifier.padding(start = 12.dp, bottom = 2.dp))
    }
}

/**
 * Lays out every section in one scroll column, which lets the section state map scroll positions
 * to sections. trackScroll is launched once per sections instance.
 */
@Composable
fun FamilySectionList(sections: FamilySectionsState, content: @Composable (FamilySheetSection) -> Unit) {
    LaunchedEffect(sections) {
        sections.trackScroll()
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(sections.scrollState)
            .padding(horizontal = 18.dp)
            .padding(bottom = 160.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Enum order decides screen order, and each section's key feeds its test tag.
        for (section in FamilySheetSection.entries) {
            // Each section reports its coordinates on every global placement, so scrollTo can find
            // it after content changes size.
            val onPositioned: (LayoutCoordinates) -> Unit = remember(sections, section) {
                { coordinates -> sections.updatePosition(section, coordinates) }
            }
            Column(
                modifier = Modifier
                    .onGloballyPositioned(onPositioned)
                    .padding(bottom = 24.dp)
                    .testTag("familyMap.section." + section.key),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // People has no title. The other sections get a fixed heading before their
                // content.
                when (section) {
                    FamilySheetSection.People -> {}
                    FamilySheetSection.Gadgets -> SheetSectionTitle("Gadgets")
                    FamilySheetSection.Places -> SheetSectionTitle("Places today")
                    FamilySheetSection.Photos -> SheetSectionTitle("Photo Recap")
                }
                content(section)
            }
        }
    }
}

/**
 * The header and handle form the drag area. The body takes the remaining height and routes nested
 * scrolling through the sheet state. Both report their heights to the sheet and section state.
 */
@Composable
fun FamilyBottomSheet(
    sheetState: FamilySheetState,
    sections: FamilySectionsState,
    header: @Composable () -> Unit,
    body: @Composable () -> Unit
) {
    val shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
    val colors = LocalColors.current
    // Chooses the accessibility action: collapse to Peek when full, expand to Full otherwise. Both
    // return true to report the action as handled.
    val expanded = sheetState.anchor == SheetAnchor.Full
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(18.dp, shape, clip = false, ambientColor = colors.shadow, spotColor = colors.shadow)
            .background(colors.background, shape)
            .semantics {
                if (expanded) {
                    collapse { sheetState.animateTo(SheetAnchor.Peek, 0f); true }
                } else {
                    expand { sheetState.animateTo(SheetAnchor.Full, 0f); true }
                }
            }
            .testTag("familyMap.sheet")
    ) {
        // Only the header region is draggable. Deltas go to dragBy, and the release velocity goes
        // to settle.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { sheetState.headerHeight = it.height }
                .draggable(
                    state = rememberDraggableState { delta -> sheetState.dragBy(delta) },
                    orientation = Orientation.Vertical,
                    onDragStopped = { velocity -> sheetState.settle(velocity) }
                )
        ) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                // A decorative drag handle with no semantics.
                Box(modifier = Modifier.size(36.dp, 5.dp).clip(CircleShape).background(colors.hairline, RectangleShape))
            }
            header()
        }
        // The weight gives the body whatever height the header leaves. Its measured height becomes
        // the section list's viewport height.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .nestedScroll(sheetState.nestedScrollConnection)
                .onSizeChanged { sections.viewportHeight = it.height }
        ) {
            body()
        }
    }
}

/**
 * The back button sits at the start, the avatar stack in the center with 52dp padding each side to
 * clear the end buttons, and the invite button at the end only when invites are allowed.
 */
@Composable
fun FamilyMapTopBar(
    members: List<FamilyMemberLocation>,
    groupName: String,
    canInvite: Boolean,
    onBack: () -> Unit,
    onOpenFamily: () -> Unit,
    onInvite: () -> Unit,
    backTarget: BackTarget,
    showSidebarBack: Boolean,
    modifier: Modifier
) {
    Box(
        modifier = modifier.fillMaxWidth().padding(horizontal = 18.dp).padding(top = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        SidebarBackButton(
            backTarget, onBack, "familyMap.sidebar", Modifier.align(Alignment.CenterStart), showSidebarBack
        )
        GlassButton(
            onClick = onOpenFamily,
            modifier = Modifier.align(Alignment.Center).padding(horizontal = 52.dp).testTag("familyMap.family"),
            contentDescription = "$groupName, Group settings",
            contentPadding = if (members.isEmpty()) 16.dp else 9.dp
        ) {
            FamilyAvatarStack(members, groupName)
        }
        if (canInvite) {
            CircleIconButton(
                icon = PersonAddIcon,
                contentDescription = "Invite someone",
                onClick = onInvite,
                modifier = Modifier.align(Alignment.CenterEnd).testTag("familyMap.invite")
            )
        }
    }
}

/**
 * Exposed to the JVM as MemberTodayCard. It shows today's stops in the reverse of the order
 * stopsToday returns, then an ask pill for other members or sharing settings for oneself.
 */
@JvmName("MemberTodayCard")
@Composable
fun MemberDetailBody(
    item: FamilyMemberLocation,
    color: Color,
    trail: FamilyTrail?,
    now: Instant,
    sharingOn: Boolean,
    sharingFeature: Boolean,
    onToggleSharing: (Boolean) -> Unit,
    onAsk: () -> Unit
) {
    val today = now.atZone(ZoneId.systemDefault()).toLocalDate()
    // Keyed on trail and date, not on now, so the stops are recomputed only when the trail or day
    // changes.
    val stops = remember(trail, today) {
        val zone = ZoneId.systemDefault()
        FeedHelpers.stopsToday(trail, now, zone).reversed()
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 18.dp)
            .padding(bottom = 160.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        SheetSectionTitle("Today")
        SheetCard(null) {
            MemberTimeline(stops, item, color, now)
        }
        if (!item.member.self) {
            val person = item.member
            // Takes the first non-empty space-separated piece. For example, "  Ana Lee" gives
            // "Ana", and a blank name falls back to displayName.
            val firstName = person.name.split(' ').firstOrNull { it.isNotEmpty() }
            AskPill(
                "Ask Impo about " + (firstName ?: person.displayName),
                onAsk,
                Modifier.testTag("familyMap.detail.ask"),
                icon = SparklesIcon
            )
        } else {
            SheetCard(null) {
                MemberSharingSettings(sharingOn, sharingFeature, onToggleSharing)
            }
        }
    }
}

@JvmName("MemberDetailCard")
@Composable
fun MemberDetailHeader(
    item: FamilyMemberLocation,
    color: Color,
    placeNames: Map<String, String>,
    since: Instant?,
    now: Instant,
    onClose: () -> Unit
) {
    val location = item.location
    val updatedAt = location?.updatedAt
    // The relative time is lowercased with Locale.ROOT before "Updated" is prepended.
    val updated = if (updatedAt != null) {
        "Updated " + FeedHelpers.relativeTime(updatedAt, now).lowercase(Locale.ROOT)
    } else {
        null
    }
    // Joins the sharing-since label and the update time with a middle dot. The result is null when
    // both are missing, so no subtitle line is shown.
    val subtitle = listOfNotNull(sharingSinceLabel(item, since, now), updated)
        .joinToString(" \u00b7 ")
        .takeIf { it.isNotEmpty() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 18.dp, end = 18.dp, bottom = 12.dp)
            .testTag("familyMap.detail"),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        MemberAvatar(item.member, color)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            val person = item.member
            val name = if (person.self) person.displayName + " (you)" else person.displayName
            Text(
                name,
                modifier = Modifier.semantics { heading() },
                color = inkColor(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium
            )
            // The name looked up by coordinates is replaced by the location's own placeName when
            // present.
            var place = placeName(item, placeNames)
            val sharing = item.sharing
            val current = item.location
            if (current != null) {
                val known = current.placeName
                if (known != null) place = known
            }
            // The branches are checked in order. When the member is sharing with a location but
            // has no place, location.placeName is also null, so "Finding the place…" is shown.
            val label = if (sharing && current != null && place != null) {
                "Near $place"
            } else if (!sharing) {
                "Not sharing location"
            } else if (current == null) {
                "No location yet"
            } else {
                current.placeName ?: "Finding the place\u2026"
            }
            Text(
                label,
                color = mutedColor(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall
            )
            if (subtitle != null) {
                Text(subtitle, color = mutedColor(), maxLines = 2, style = MaterialTheme.typography.bodySmall)
            }
        }
        CircleIconButton(
            icon = CloseIcon,
            contentDescription = "Back to everyone",
            onClick = onClose,
            modifier = Modifier.testTag("familyMap.detail.close")
        )
    }
}

/**
 * Uses the same label rules as the detail header, adds the sharing-since line, and shows the
 * user's own sharing controls outside the clickable area.
 */
@JvmName("MemberListItem")
@Composable
fun MemberRow(
    item: FamilyMemberLocation,
    color: Color,
    placeNames: Map<String, String>,
    since: Instant?,
    now: Instant,
    sharingOn: Boolean,
    sharingFeature: Boolean,
    onClick: () -> Unit,
    onToggleSharing: (Boolean) -> Unit
) {
    val person = item.member
    val isSelf = person.self
    val name = if (isSelf) person.displayName + " (you)" else person.displayName
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        var place = placeName(item, placeNames)
        val sharing = item.sharing
        val location = item.location
        if (location != null) {
            val known = location.placeName
            if (known != null) place = known
        }
        val label = if (sharing && location != null && place != null) {
            "Near $place"
        } else if (!sharing) {
            "Not sharing location"
        } else if (location == null) {
            "No location yet"
        } else {
            location.placeName ?: "Finding the place\u2026"
        }
        val lines = listOfNotNull(label, sharingSinceLabel(item, since, now))
        // Clipping before clickable gives the ripple rounded corners. mergeDescendants makes the
        // avatar, lines and trailing content one accessible item.
        SheetListRow(
            title = name,
            lines = lines,
            leading = { MemberAvatar(item.member, color) },
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(12.dp))
                .clickable(role = Role.Button, onClick = onClick)
                .padding(vertical = 4.dp)
                .semantics(mergeDescendants = true) {}
                .testTag("familyMap.member"),
            trailing = { MemberRowTrailing(item, isSelf, now) }
        )
        // Placed beside the clickable row, so toggling sharing does not also select oneself.
        if (isSelf) {
            LocationSharingControls(sharingOn, sharingFeature, onToggleSharing)
        }
    }
}

/**
 * Exposed to the JVM as FamilyMapContent. Note that the list takes canInvite and onInvite before
 * onSelect, unlike this signature.
 */
@JvmName("FamilyMapContent")
@Composable
fun FamilyMembersCard(
    loaded: Boolean,
    members: List<FamilyMemberLocation>,
    onSelect: (FamilyMemberLocation) -> Unit,
    memberColors: Map<String, Color>,
    placeNames: Map<String, String>,
    now: Instant,
    sharingOn: Boolean,
    sharingFeature: Boolean,
    canInvite: Boolean,
    onToggleSharing: (Boolean) -> Unit,
    onToggleBackground: (Boolean) -> Unit,
    onInvite: () -> Unit
) {
    SheetCard(null) {
        FamilyMemberList(
            loaded, members, canInvite, onInvite, onSelect, memberColors, placeNames, now, sharingOn,
            sharingFeature, onToggleSharing, onToggleBackground
        )
    }
}

/**
 * The list takes familyScope last, after the gadgets and display options.
 */
@Composable
fun GadgetsCard(
    familyScope: FamilyScope?,
    gadgets: List<Gadget>,
    expanded: Boolean,
    title: String?,
    onOpen: () -> Unit
) {
    SheetCard(null) {
        GadgetList(gadgets, expanded, title, onOpen, familyScope)
    }
}

/**
 * The list takes onOpen before now and onSelect.
 */
@Composable
fun PlacesTodayCard(events: List<FamilyEvent>, now: Instant, onSelect: (FamilyEvent) -> Unit, onOpen: () -> Unit) {
    SheetCard(null) {
        PlacesTodayList(events, onOpen, now, onSelect)
    }
}

@Composable
fun ActionButton(label: String, onClick: () -> Unit) {
    // The colors and border come from the theme helpers, giving a pill-shaped outlined button.
    val border = BorderStroke(1.dp, lineColor())
    val buttonColors = ButtonDefaults.buttonColors(containerColor = buttonColor(), contentColor = inkColor())
    Button(
        onClick = onClick,
        shape = CircleShape,
        colors = buttonColors,
        border = border,
        contentPadding = PaddingValues(16.dp, 8.dp, 16.dp, 8.dp)
    ) {
        Text(label)
    }
}

fun placeName(item: FamilyMemberLocation, placeNames: Map<String, String>): String? {
    val location = item.location
    if (location != null) {
        // The key is "lat,lon" built from Double string forms, for example 52.5 and 13.4 give
        // "52.5,13.4". A key built any other way misses and returns null.
        return placeNames["${location.latitude},${location.longitude}"]
    }
    return null
}

/**
 * The remember block captures the account and family from the composition that created it, and
 * returns null whenever the account, family or API is missing.
 */
@Composable
fun rememberFamilyScope(vm: MainViewModel, state: AppState): FamilyScope? {
    val account = state.account
    val family = state.family
    val accountKey = account?.storageKey
    val server = account?.server
    val familyId = family?.id
    val ownerId = account?.activeContext?.ownerId
    // The scope is rebuilt only when the storage key, server, family id or active context owner
    // changes.
    return remember(accountKey, server, familyId, ownerId) {
        val auth = vm.auth
        var familyScope: FamilyScope? = null
        if (account != null && family != null) {
            // The active context decides which family the scope talks to.
            val scopeFamilyId = account.activeContext?.ownerId ?: family.id
            // Any exception from creating the API yields null, which leaves the scope null.
            val api = runCatching { createFamilyApi(account.server, vm.sessionFor(account), scopeFamilyId) }.getOrNull()
            if (api != null) {
                // The scope key joins the storage key and the chosen family id. Callers key their
                // models on it, so a new key resets their state.
                familyScope = FamilyScope(account.storageKey + "|" + scopeFamilyId, api)
            }
        }
        familyScope
    }
}

/**
 * Returns null without a start time or when the member is not sharing. Otherwise it picks the
 * shortest form that stays clear: "Since 9:05 AM" today, a weekday like "Since Tue 9:05 AM" within
 * 518400 seconds, else "Since Mar 4, 9:05 AM".
 */
fun sharingSinceLabel(item: FamilyMemberLocation, since: Instant?, now: Instant): String? {
    if (since != null) {
        val start = if (item.sharing) since else null
        if (start != null) {
            val zone = ZoneId.systemDefault()
            val locale = Locale.getDefault()
            // A zone is attached so the formatter can format an Instant. The time uses the default
            // locale's short style.
            val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale).withZone(zone)
                .format(start)
            if (start.atZone(zone).toLocalDate() == now.atZone(zone).toLocalDate()) {
                return "Since $time"
            }
            // Within the last six days the weekday is enough.
            if (Duration.between(start, now).seconds < 518400L) {
                return "Since " + DateTimeFormatter.ofPattern("EEE", locale).withZone(zone).format(start) + " " + time
            }
            return "Since " + DateTimeFormatter.ofPattern("MMM d", locale).withZone(zone).format(start) + ", " + time
        }
    }
    return null
}
