/*
 * Renders a static map image fitted to a geographic bounding box, then layers caller content on
 * top. A camera with a center and zoom is derived from the bounds and the box size. A bitmap for
 * that camera loads asynchronously, and a projection built from the same camera lets the slot turn
 * longitude and latitude into pixel offsets. The image, the optional click layer, the slot content
 * and a bottom-end badge are stacked in that order, so later ones draw above earlier ones.
 */
package app.ui2

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.chat.render.PlaybackParams
import app.model2.FamilyMapBounds
import app.model2.FamilyMapCamera
import app.utils.MathUtils2
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.roundToInt
import kotlin.math.sinh

internal class MapContent(
    private val bounds: FamilyMapBounds,
    private val showLabels: Boolean,
    private val context: Context,
    private val mapStyle: PlaybackParams,
    private val onClick: (() -> Unit)?,
    private val contentDescription: String,
    private val slot: @Composable BoxScope.(project: (Double, Double) -> Offset) -> Unit,
    private val padding: Float
) {

    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Sizes are clamped to at least one pixel, so the padding and scale math below never works
        // with a zero-sized box.
        val maxWidthPx = scope.constraints.maxWidth.coerceAtLeast(1)
        val maxHeightPx = scope.constraints.maxHeight.coerceAtLeast(1)

        val camera = remember(bounds, maxWidthPx, maxHeightPx) {
            // Fit the bounds into the box, leaving the padding on every side, on a 512-unit world tile.
            val padPx = padding.toDouble()
            val worldTileSize = 512.0

            val lonWest = bounds.west
            val lonEast = bounds.east
            val latSouth = bounds.south
            val latNorth = bounds.north

            // This is the longitude span as a fraction of the world width: west -10 and east 10
            // give 20/360 ≈ 0.0556. A zero or negative span becomes 1.0e-9, which gives an
            // enormous scale that the zoom cap later holds at 16.
            val widthFraction = (((lonEast + 180.0) / 360.0) - ((lonWest + 180.0) / 360.0))
                .coerceAtLeast(1.0e-9)

            val mercatorSouth = MathUtils2.toMercatorY(latSouth)
            val mercatorNorth = MathUtils2.toMercatorY(latNorth)
            val heightFraction = (mercatorSouth - mercatorNorth).coerceAtLeast(1.0e-9)

            val innerWidth = (maxWidthPx - 2.0 * padPx).coerceAtLeast(1.0)
            val innerHeight = (maxHeightPx - 2.0 * padPx).coerceAtLeast(1.0)

            val scaleX = innerWidth / (widthFraction * worldTileSize)
            val scaleY = innerHeight / (heightFraction * worldTileSize)

            // The smaller scale wins so that both axes fit, and log2 turns it into a zoom. A
            // 1080-pixel inner width over 0.0556 × 512 ≈ 28.4 units gives a scale near 38 and a
            // zoom near 5.25, and a scale below 1 clamps to zoom 0.
            val zoom = ln(scaleX.coerceAtMost(scaleY)) / ln(2.0)
            val zoomCapped = zoom.coerceIn(0.0, 16.0)

            // The midpoint of the two Mercator values is turned back into degrees with
            // atan(sinh(π(1 − 2y))), the inverse of normalized Web Mercator. This puts the center
            // halfway on screen rather than at the mean latitude.
            val centerLat = Math.toDegrees(
                atan(sinh(PI * (1.0 - 2.0 * ((mercatorSouth + mercatorNorth) / 2.0))))
            )
            val centerLng = (lonWest + lonEast) / 2.0

            FamilyMapCamera(
                latitude = centerLat,
                longitude = centerLng,
                zoomLevel = zoomCapped
            )
        }

        // Starts as MapImageLoading and reloads whenever the camera, size, style or label setting
        // changes.
        val loadState by produceState<MapImageState>(
            MapImageLoading,
            camera, maxWidthPx, maxHeightPx, mapStyle, showLabels,
            producer = remember(context, camera, maxWidthPx, maxHeightPx, mapStyle, showLabels) {
                // The producer is remembered under the same inputs plus the context, so a new
                // loader is built only when one of them changes.
                BitmapLoader(context, camera, maxWidthPx, maxHeightPx, mapStyle, showLabels)
            }
        )

        // Label visibility is not a key here, so toggling labels reloads the bitmap but keeps this
        // projection.
        val projection = remember(camera, maxWidthPx, maxHeightPx, mapStyle) {
            CameraProjection(camera, maxWidthPx, maxHeightPx, mapStyle)
        }

        when (val state = loadState) {
            is ReadyBitmap -> {
                Image(
                    bitmap = state.bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            MapImageLoading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingSpinner(Modifier.size(24.dp), "Loading map")
                }
            }
            // A failed load draws nothing, which leaves only the click layer, the slot content and
            // the badge.
            MapImageFailed -> {
            }
        }

        if (onClick != null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        onClickLabel = contentDescription,
                        role = Role.Button,
                        onClick = onClick
                    )
            )
        }

        slot(scope, projection)

        with(scope) {
            MapOverlayBadge(Modifier.align(Alignment.BottomEnd))
        }
    }
}
