package app.ui2

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lists.ChatMessageList
import app.model2.FamilyMapBounds
import app.model2.FamilyMapCamera
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min

// What the map composables (MapComposables.kt) draw with: markers, routes, the static preview and
// the header's back button.

/** A point on the map; [radiusMeters] > 0 draws its accuracy area around it (MapOverlay). */
data class MapMarker(val latitude: Double, val longitude: Double, val radiusMeters: Double = 0.0)

/** A line through a transcript's recorded places, drawn over the map in [color] (accent when null). */
data class TranscriptPolyline(val points: List<MapMarker>, val color: Color? = null)

/** The surface a map sits on before its tiles arrive, and the text drawn on the map's chrome. */
val AppColors.surface: Color get() = cardBackground
val AppColors.onBackground: Color get() = content

val BackArrowIcon: ImageVector by lazy { ChatMessageList.placeholder("Back", 2) }

/** A round icon button of a screen header. */
@Composable
fun HeaderIconButton(icon: ImageVector, contentDescription: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(icon, contentDescription = contentDescription, tint = LocalAppColors.current.iconTint)
    }
}

/** A person's round face: the first letter of [label] ([body] is the spoken description). */
@Composable
fun Avatar(label: String, body: String, size: Dp) {
    val colors = LocalAppColors.current
    Box(
        Modifier.size(size).clip(CircleShape).background(colors.cardBackground).semantics { contentDescription = body },
        contentAlignment = Alignment.Center,
    ) {
        Text(label.trim().take(1).uppercase(), color = colors.content, fontSize = (size.value * 0.42f).sp)
    }
}

/** Metres per pixel at [latitude] for web-mercator [zoom] (512-px tiles, as MapLibre uses). */
private fun metersPerPixel(latitude: Double, zoom: Double, density: Float): Double =
    40075016.686 * cos(latitude * PI / 180.0) / (512.0 * Math.pow(2.0, zoom)) / density

/** Each marker's accuracy area, then each transcript line. */
fun DrawScope.drawMarkerAreas(
    points: List<MapMarker>,
    state: MapBoundsController,
    polylines: List<TranscriptPolyline>,
    fillColor: Color,
) {
    val map = state.mapState.value
    val zoom = map?.cameraPosition?.zoom ?: return
    for (marker in points) {
        if (marker.radiusMeters <= 0.0) continue
        val center = state.project(marker.latitude, marker.longitude)
        val radius = marker.radiusMeters / metersPerPixel(marker.latitude, zoom, density)
        drawCircle(fillColor, radius.toFloat(), center)
    }
    for (line in polylines) {
        drawPolyline(line.points, state, line.color ?: fillColor.copy(alpha = 1f))
    }
}

/** The route through [points] in [lineColor], or [accent] when none is given. */
fun DrawScope.drawRoute(points: List<MapMarker>, lineColor: Color?, accent: Color, state: MapBoundsController) {
    drawPolyline(points, state, lineColor ?: accent)
}

private fun DrawScope.drawPolyline(points: List<MapMarker>, state: MapBoundsController, color: Color) {
    var previous: Offset? = null
    for (point in points) {
        val next = state.project(point.latitude, point.longitude)
        previous?.let { drawLine(color, it, next, 4.dp.toPx(), StrokeCap.Round) }
        previous = next
    }
}

/** The camera that shows all of [bounds] in a [width] x [height] pixel view. */
internal fun cameraFor(bounds: FamilyMapBounds, width: Int, height: Int, density: Float): FamilyMapCamera {
    val latitude = (bounds.north + bounds.south) / 2.0
    val longitude = (bounds.east + bounds.west) / 2.0
    fun mercatorY(lat: Double) = ln(Math.tan(PI / 4 + lat * PI / 360.0))
    val spanX = max(bounds.east - bounds.west, 1e-6) / 360.0
    val spanY = max(mercatorY(bounds.north) - mercatorY(bounds.south), 1e-6) / (2 * PI)
    val worldX = width / density / 512.0 / spanX
    val worldY = height / density / 512.0 / spanY
    val zoom = min(ln(min(worldX, worldY)) / ln(2.0), 18.0)
    return FamilyMapCamera(latitude, longitude, max(zoom, 0.0))
}

/**
 * A static picture of [bounds] (renderSnapshot), with [content] (the marker, [markerSize]) at its
 * centre; tapping opens [onClick]. While the picture renders, or when it fails, the surface shows.
 */
@Composable
fun BoxWithConstraintsScope.MapPreviewContent(
    bounds: FamilyMapBounds,
    darkMode: Boolean,
    context: Context,
    density: Density,
    onClick: (() -> Unit)?,
    contentDescription: String?,
    content: @Composable () -> Unit,
    markerSize: Dp,
) {
    val width = constraints.maxWidth.takeIf { it in 1..4096 } ?: 512
    val height = constraints.maxHeight.takeIf { it in 1..4096 } ?: 256
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }
    LaunchedEffect(bounds, width, height, darkMode) {
        val camera = cameraFor(bounds, width, height, density.density)
        bitmap.value = runCatching {
            renderSnapshot(context, camera, width, height, density.density, darkMode)
        }.getOrNull()
    }
    var modifier = Modifier.fillMaxSize()
    if (onClick != null) modifier = modifier.clickable(onClick = onClick)
    if (contentDescription != null) modifier = modifier.semantics { this.contentDescription = contentDescription }
    Box(modifier, contentAlignment = Alignment.Center) {
        bitmap.value?.let {
            Image(it.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
        Box(Modifier.size(markerSize), contentAlignment = Alignment.Center) { content() }
    }
}
