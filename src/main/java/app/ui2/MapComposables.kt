/*
 * Hosts map views in Compose: a live MapLibre MapView with overlays drawn above it, static map
 * snapshots held in a bounded in-memory cache, and small pieces drawn on or around a map
 * (attribution, pin card, header, placeholder dot). MapContainer builds the MapView once and
 * drives it through onCreate/onDestroy and the host lifecycle events. When the map is ready,
 * MapContainer passes it to the MapBoundsController through onMapReady and attach, and calls
 * detach on dispose. The route canvas and mapMarkerModifier share that controller, and
 * mapMarkerModifier calls project on it to turn coordinates into pixels. A background luminance
 * below 0.5 selects the dark tile style instead of the light one.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.roundToInt
import kotlinx.coroutines.suspendCancellableCoroutine
import app.model2.FamilyMapBounds
import app.model2.FamilyMapCamera
import org.maplibre.android.MapLibre
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapLibreMapOptions
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.snapshotter.MapSnapshotter

// Snapshot bitmaps, bounded by their byte size (24 MiB).
private val snapshotCache = object : LruCache<String, Bitmap>(24 * 1024 * 1024) {
    // Each entry is weighed by its bitmap's byte count, so the 24 MiB limit caps memory, not entry
    // count; a 512x512 ARGB_8888 bitmap counts 1,048,576 bytes, so about 24 of them fit.
    override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
}

@Composable
fun MapOverlay(
    state: MapBoundsController,
    points: ArrayList<MapMarker>,
    polylines: List<TranscriptPolyline>,
) {
    // The colour is read during composition because composition locals cannot be read inside the
    // Canvas draw block.
    val fillColor = LocalAppColors.current.accent.copy(alpha = 0.12f)
    Canvas(Modifier.fillMaxSize()) {
        drawMarkerAreas(points, state, polylines, fillColor)
    }
}

@Composable
fun MapContainer(
    state: MapBoundsController,
    modifier: Modifier,
    interactive: Boolean,
    points: List<MapMarker> = emptyList(),
    lineColor: Color? = null,
    showAttribution: Boolean = true,
    content: @Composable BoxScope.() -> Unit,
) {
    val context = LocalContext.current
    val darkMode = LocalAppColors.current.background.luminance() < 0.5f
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // remember keeps one MapView for the life of this composable; MapLibre.getInstance is called
    // before the MapView is built so the library is initialised first.
    val mapView = remember {
        MapLibre.getInstance(context.applicationContext)
        val options = MapLibreMapOptions.createFromAttributes(context)
            .textureMode(true)
            .attributionEnabled(false)
            .logoEnabled(false)
            .compassEnabled(true)
        MapView(context, options)
    }
    // The map is kept in state so that the attach and style effects, which are keyed on it, run
    // again once getMapAsync delivers it.
    val mapRef = remember { mutableStateOf<MapLibreMap?>(null) }
    // The async ready callback reads this holder, so it reaches the latest controller even if
    // state changed after the effect launched.
    val currentState = rememberUpdatedState(state)
    // Create and destroy are paired here once per MapView; the lifecycle observer below forwards
    // only the start, resume, pause and stop events.
    DisposableEffect(mapView) {
        mapView.onCreate(null)
        onDispose { mapView.onDestroy() }
    }
    // Forwards the host lifecycle to the MapView.
    DisposableEffect(lifecycle, mapView) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> mapView.onStart()
                Lifecycle.Event.ON_RESUME -> mapView.onResume()
                Lifecycle.Event.ON_PAUSE -> mapView.onPause()
                Lifecycle.Event.ON_STOP -> mapView.onStop()
                else -> Unit
            }
        }
        // A newly added observer receives the events that bring it up to the current state, so a
        // map composed on an already resumed screen gets ON_START and ON_RESUME at once.
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    LaunchedEffect(mapView) {
        // onMapReady runs before mapRef is set, so the controller receives the map before the
        // attach effect fires.
        mapView.getMapAsync { map ->
            currentState.value.onMapReady(map)
            mapRef.value = map
        }
    }
    // On the first pass the map is still null and nothing is attached, yet detach still runs on
    // dispose. It also runs whenever the controller or the map changes.
    DisposableEffect(state, mapView, mapRef.value) {
        val map = mapRef.value
        if (map != null) {
            state.attach(mapView, map)
        }
        onDispose { state.detach(mapView) }
    }
    // The style is loaded again when the map first arrives and each time dark mode flips.
    LaunchedEffect(mapRef.value, darkMode) {
        mapRef.value?.setStyle(
            Style.Builder().fromUri(
                if (darkMode) "https://tiles.openfreemap.org/styles/dark"
                else "https://tiles.openfreemap.org/styles/liberty"
            )
        )
    }
    val accent = LocalAppColors.current.accent
    // Children draw in order: the map, then the route line, then the caller's content, then the
    // attribution on top.
    Box(modifier.clipToBounds()) {
        AndroidView(factory = { mapView }, modifier = Modifier.fillMaxSize())
        // A route needs at least two points to be drawn.
        if (points.size > 1) {
            Canvas(Modifier.fillMaxSize()) {
                drawRoute(points, lineColor, accent, state)
            }
        }
        content()
        if (showAttribution) {
            Attribution(Modifier.align(Alignment.BottomEnd))
        }
    }
}

@Composable
fun MapContent(
    bounds: FamilyMapBounds,
    modifier: Modifier,
    markerSize: Dp = 28.dp,
    onClick: (() -> Unit)? = null,
    contentDescription: String? = null,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    val darkMode = LocalAppColors.current.background.luminance() < 0.5f
    val density = LocalDensity.current
    val colors = LocalAppColors.current
    // The surface colour fills the area behind whatever the preview draws.
    BoxWithConstraints(modifier.clipToBounds().background(colors.surface)) {
        MapPreviewContent(bounds, darkMode, context, density, onClick, contentDescription, content, markerSize)
    }
}

@Composable
fun Attribution(modifier: Modifier) {
    val uriHandler = LocalUriHandler.current
    val colors = LocalAppColors.current
    Text(
        "OpenFreeMap \u00a9 OpenMapTiles Data from OpenStreetMap",
        modifier = modifier
            .padding(4.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(colors.background.copy(alpha = 0.78f))
            .clickable(onClickLabel = "OpenStreetMap copyright", role = Role.Button) {
                uriHandler.openUri("https://www.openstreetmap.org/copyright")
            }
            .padding(horizontal = 4.dp, vertical = 1.dp),
        color = colors.onBackground.copy(alpha = 0.8f),
        fontSize = 9.sp,
        lineHeight = 11.sp,
        maxLines = 1,
    )
}

@Composable
@JvmName("InfoCard")
fun InfoCard(
    label: String,
    body: String,
    modifier: Modifier,
    avatarSize: Dp,
) {
    val colors = LocalAppColors.current
    // The empty semantics block hides the pin and its avatar from accessibility services.
    Column(
        modifier.clearAndSetSemantics { },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Avatars larger than 32dp get a 3dp accent ring instead of 2dp; a 40dp avatar makes a
        // 46dp circle.
        Box(
            Modifier
                .shadow(3.dp, CircleShape)
                .clip(CircleShape)
                .background(colors.accent)
                .padding(if (avatarSize > 32.dp) 3.dp else 2.dp)
        ) {
            Avatar(label, body, avatarSize)
        }
        // Pointer below the pin.
        Canvas(
            Modifier.size(
                if (avatarSize > 32.dp) 12.dp else 10.dp,
                if (avatarSize > 32.dp) 8.dp else 7.dp,
            )
        ) {
            // This traces a downward triangle with the full width along the top edge and its tip
            // at the bottom centre.
            val pointer = Path().apply {
                moveTo(0f, 0f)
                lineTo(size.width, 0f)
                lineTo(size.width / 2f, size.height)
                close()
            }
            drawPath(pointer, colors.accent)
        }
    }
}

@Composable
fun ScreenHeader(label: String, content: (() -> Unit)?) {
    val colors = LocalAppColors.current
    Box(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 60.dp)
            .padding(horizontal = 18.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The 56dp padding on both sides keeps the centred title clear of the back button at the
        // start edge and keeps it centred.
        Column(
            Modifier.padding(horizontal = 56.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                label,
                modifier = Modifier.semantics { heading() },
                color = colors.onBackground,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
            )
        }
        // The back button appears only when a callback is given, and that callback becomes its
        // click handler.
        if (content != null) {
            HeaderIconButton(
                icon = BackArrowIcon,
                contentDescription = "Back",
                onClick = content,
                modifier = Modifier.align(Alignment.CenterStart),
            )
        }
    }
}

@Composable
internal fun Placeholder(modifier: Modifier) {
    val colors = LocalAppColors.current
    // Draws a 14dp white dot with a 3dp accent ring, hidden from accessibility.
    Box(
        modifier
            .size(14.dp)
            .clip(CircleShape)
            .background(Color.White)
            .border(3.dp, colors.accent, CircleShape)
            .clearAndSetSemantics { }
    )
}

suspend fun renderSnapshot(
    context: Context,
    camera: FamilyMapCamera,
    width: Int,
    height: Int,
    scale: Float,
    darkMode: Boolean,
): Bitmap {
    // The key joins the camera's string form with the size, scale and theme. A repeat request such
    // as 300x200 at scale 2.0 in dark mode returns the cached bitmap instance.
    val key = "$camera|$width|$height|$scale|$darkMode"
    snapshotCache.get(key)?.let { return it }
    // The library is initialised before the snapshotter is created.
    MapLibre.getInstance(context.applicationContext)
    // Turns the snapshotter callbacks into a suspend call: success resumes with the bitmap, and an
    // error fails it with an IllegalStateException that carries the error text.
    val bitmap = suspendCancellableCoroutine<Bitmap> { continuation ->
        val options = MapSnapshotter.Options(width, height)
            .withPixelRatio(scale)
            .withLogo(false)
            .withStyleBuilder(
                Style.Builder().fromUri(
                    if (darkMode) "https://tiles.openfreemap.org/styles/dark"
                    else "https://tiles.openfreemap.org/styles/liberty"
                )
            )
            .withCameraPosition(
                CameraPosition.Builder()
                    .target(LatLng(camera.latitude, camera.longitude))
                    .zoom(camera.zoom)
                    .build()
            )
        val snapshotter = MapSnapshotter(context.applicationContext, options)
        snapshotter.start(
            { snapshot -> continuation.resume(snapshot.bitmap) },
            { error -> continuation.resumeWithException(IllegalStateException(error)) },
        )
        // Cancelling the calling coroutine cancels the running snapshot.
        continuation.invokeOnCancellation { snapshotter.cancel() }
    }
    // Only successful renders reach this put. Two calls with the same key that both miss the cache
    // each render, and the later put replaces the earlier entry.
    snapshotCache.put(key, bitmap)
    return bitmap
}

/** Places the modified element at the given coordinate of the map. */
fun mapMarkerModifier(
    state: MapBoundsController,
    latitude: Double,
    longitude: Double,
    anchorY: Float,
): Modifier = Modifier.layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // The element keeps its own measured size and is placed at the projected point. It is centred
    // horizontally, and anchorY sets how much of its height sits above the point. For a 40px-tall
    // pin with anchorY 1 and point y 300, its top is at 260 and its bottom edge rests on the
    // point.
    layout(placeable.width, placeable.height) {
        val point = state.project(latitude, longitude)
        placeable.place(
            (point.x - placeable.width / 2f).roundToInt(),
            (point.y - placeable.height * anchorY).roundToInt(),
        )
    }
}
