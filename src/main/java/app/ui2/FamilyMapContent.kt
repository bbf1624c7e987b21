/*
 * Draws one person's trail over a map. Each raw coordinate pair is converted to doubles and passed
 * through the caller's projection to get screen offsets. Those offsets feed a full-size polyline
 * canvas, an optional start marker at the first offset and a person marker at the last.
 */
package app.ui2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.layout
import app.model2.FamilyTrail
import java.util.ArrayList

internal class FamilyMapContent(
    val points: ArrayList<Pair<Number, Number>>,
    val color: Long,
    val photoInfo: FamilyTrail
) {

    @Composable
    operator fun invoke(scope: BoxScope, project: (Double, Double) -> Offset) {
        val offsets = points.map { pair ->
            val x = pair.first.toDouble()
            val y = pair.second.toDouble()
            project(x, y)
        }

        Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = remember(offsets, color) {
                // The drawer is rebuilt only when the projected offsets or the color change, and
                // the list key compares by content.
                MapPolylineDrawer(
                    points = offsets,
                    color = color
                )
            }
        )

        if (offsets.size > 1) {
            StartMarker(
                Modifier.layout(OffsetLayout2(fraction = 0.5f, offset = offsets.first()))
            )
        }

        // The points list must be non-empty, because last() throws on an empty list.
        PersonMarker(
            photoInfo.person.name(),
            photoInfo.person.initials,
            Modifier.layout(OffsetLayout2(fraction = 1.0f, offset = offsets.last())),
            30
        )
    }
}
