package app.ui2

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.LocationReporter
import app.core.MainViewModel
import app.model2.FamilyApi
import app.model2.FeedHelpers
import app.model2.FamilyMemberLocation

/**
 * The `location` page's sharing and people (J38, J57): "Share my location" (LocationShareCard)
 * asks for location access when it is missing; while the group allows sharing, the toggle is on
 * and access is granted, LocationReporter's LocationTracker sends this device's fixes (POST locations), as
 * FamilyLocationView does beside the map. Below, where everyone is (GET locations).
 */
@Composable
fun FamilyLocationPanel(viewModel: MainViewModel) {
    val context = LocalContext.current
    val state = viewModel.state.collectAsState().value
    val family = state.family
    val sharing = viewModel.familyLocationSharing.collectAsState().value
    fun granted() = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
    val permission = remember { mutableStateOf(granted()) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
        permission.value = grants.values.any { it }
    }
    val reporter = remember { LocationReporter(context) }
    DisposableEffect(reporter) { onDispose { reporter.stop() } }
    val people = remember { mutableStateOf<List<FamilyMemberLocation>>(emptyList()) }
    val error = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(viewModel) { viewModel.refreshFamily() }
    // The toggle works whenever there is a group; reports go out while it is on and the group keeps
    // this account's sharing on (family.sharesLocation, saved by the toggle through ToggleStateSuspend).
    val canShare = family != null
    LaunchedEffect(family?.sharesLocation, sharing, permission.value) {
        if (sharing && !permission.value) {
            launcher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }
        val api = viewModel.api
        if (family != null && family.sharesLocation && sharing && permission.value && api != null) {
            reporter.start(api, family.id, family.id.lowercase())
        } else {
            reporter.stop()
        }
    }
    LaunchedEffect(family?.id, sharing) {
        val api = viewModel.api ?: return@LaunchedEffect
        if (family == null) return@LaunchedEffect
        try {
            people.value = FamilyApi.fetchLocations(api)
            error.value = null
        } catch (e: java.io.IOException) {
            error.value = "Couldn't load where everyone is."
        }
    }
    Column(Modifier.testTag("location.share")) {
        LocationShareCard(sharing, canShare) { viewModel.setFamilyLocationSharing(it); viewModel.saveFamilyLocationSharing(it) }.invoke(this, currentComposer, 0)
    }
    if (family == null) {
        Text("Join or create a group to share where you are.")
        return
    }
    error.value?.let { Text(it) }
    FamilyMembersMap(people.value)
    for (member in people.value) {
        val where = member.location?.let { it.place ?: "%.4f, %.4f".format(it.latitude, it.longitude) }
            ?: if (member.sharing) "No location yet" else "Not sharing"
        Text(member.person.displayName + " · " + where, Modifier.testTag("location.person." + member.person.userId))
    }
}

/**
 * Where everyone is, on the map (MapComposables' MapContainer): each located member's pin
 * (InfoCard) at their coordinate, the camera fitted around them (FamilyMapKt's fitMapToMarkers
 * framing: at least 1.5 km across).
 */
@Composable
fun FamilyMembersMap(people: List<FamilyMemberLocation>) {
    val located = people.filter { it.location != null }
    if (located.isEmpty() || !mapsAvailable) return
    val controller = remember { MapBoundsController() }
    val coordinates = located.map { Pair(it.location!!.latitude, it.location.longitude) }
    LaunchedEffect(coordinates) {
        FeedHelpers.boundingBoxAround(coordinates, 1500.0)?.let { controller.fitBounds(it, false) }
    }
    MapContainer(controller, Modifier.fillMaxWidth().height(280.dp).testTag("location.map"), true) {
        for (member in located) {
            val at = member.location!!
            InfoCard(
                member.person.displayName, member.person.displayName,
                mapMarkerModifier(controller, at.latitude, at.longitude, 1f).testTag("location.pin." + member.person.userId),
                32.dp,
            )
        }
    }
}

/**
 * Whether MapLibre's native library loads in this process. It does on devices; where it is
 * missing (a plain JVM), MapLibre.getInstance throws UnsatisfiedLinkError while composing, so the
 * page shows its list without the map.
 */
private val mapsAvailable: Boolean by lazy { runCatching { System.loadLibrary("maplibre") }.isSuccess }
